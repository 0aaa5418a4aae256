// Stand-in for the ad/points SDK's device helpers.
package com.dorvarex.escore.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvarex.escore.sdk.YjfSDK;

public class DeviceUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The ids that YjfSDK.initInstance gives this device; "" before. */
    public static String getSid(Context context) {
        return context.getSharedPreferences(YjfSDK.PREFS, 0).getString("sid", "");
    }

    public static String getUuid(Context context) {
        return context.getSharedPreferences(YjfSDK.PREFS, 0).getString("uuid", "");
    }
}
