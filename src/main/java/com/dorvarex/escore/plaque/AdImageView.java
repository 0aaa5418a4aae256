package com.dorvarex.escore.plaque;

import android.content.Context;
import android.widget.ImageView;

import com.dorvarex.escore.sdk.util.DrawableUtil;

import java.io.InputStream;

/**
 * Shows the ad image. buildPlaqueLayout sets a still image itself; a GIF is shown here from the
 * stream.
 */
public class AdImageView extends ImageView {
    public AdImageView(Context context, InputStream stream, boolean isGif) {
        super(context);
        if (isGif) {
            setImageDrawable(DrawableUtil.streamToDrawable(stream));
        }
    }
}
