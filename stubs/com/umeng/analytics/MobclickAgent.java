// Stand-in for the analytics SDK: events are reported to no one, and there is no server for
// online parameters; they are read from the app's local store of online parameters.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /** The SharedPreferences file that holds the online parameters. */
    public static final String ONLINE_CONFIG = "online_config";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** The online parameter of that name, "" when there is none. */
    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(ONLINE_CONFIG, 0).getString(key, "");
    }
}
