// Stand-in for the ad/points SDK's drawable helpers.
package com.dorvarex.escore.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtil {
    /** A drawable from the app's assets, null when there is none. */
    public static Drawable getAssetDrawable(String name, Context context) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return Drawable.createFromStream(in, name);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static Drawable streamToDrawable(InputStream stream) {
        return stream == null ? null : Drawable.createFromStream(stream, null);
    }
}
