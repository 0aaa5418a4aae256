package com.dorvarex.escore.plaque;

import android.content.Context;
import android.view.View;

import com.dorvarex.escore.sdk.widget.WallInfo;

/**
 * A tap on the ad lays the overlay and the download button over it.
 */
public class AdClickListener implements View.OnClickListener {
    public AdClickListener(WallInfo wallInfo, Context context) {
    }

    @Override
    public void onClick(View v) {
        if (PlaqueAdManager.downloadButton.getParent() == null) {
            PlaqueAdManager.plaqueLayout.addView(PlaqueAdManager.overlayView);
            PlaqueAdManager.plaqueLayout.addView(PlaqueAdManager.downloadButton);
        }
        PlaqueAdManager.downloadButton.setVisibility(View.VISIBLE);
    }
}
