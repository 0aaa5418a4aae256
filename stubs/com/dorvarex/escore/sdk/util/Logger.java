// Stand-in for the ad/points SDK's logger: to android.util.Log.
package com.dorvarex.escore.sdk.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
