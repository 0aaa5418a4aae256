// Stand-in for the ad/points SDK's banner view: a plain strip where the ad would be, hidden until
// BannerSDK.showBanner.
package com.dorvarex.escore.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    public BannerView(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF000000);
        setBackgroundColor(0xFFFFE082);
        setVisibility(GONE);
    }
}
