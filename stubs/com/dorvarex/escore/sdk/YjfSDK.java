// Stand-in for the ad/points SDK's entry point (an ad service, not rebuilt): it gives this device
// its SDK ids locally, with no server.
package com.dorvarex.escore.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class YjfSDK {
    /** The SharedPreferences file of the SDK's ids and points. */
    public static final String PREFS = "escore_sdk";
    private static YjfSDK instance;
    private Context context;
    private InitListener listener;
    private String appId;
    private String appKey;
    private String devId;
    private String sdkVersion;

    public static synchronized YjfSDK getInstance(Context context, InitListener listener) {
        if (instance == null) {
            instance = new YjfSDK();
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public void initInstance(String appId, String appKey, String devId, String sdkVersion) {
        this.appId = appId;
        this.appKey = appKey;
        this.devId = devId;
        this.sdkVersion = sdkVersion;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        String uuid = prefs.getString("uuid", "");
        boolean saved = prefs.edit()
                .putString("uuid", uuid.length() > 0 ? uuid : UUID.randomUUID().toString())
                .putString("sid", UUID.randomUUID().toString())
                .commit();
        if (listener != null) {
            if (saved) {
                listener.onInitSuccess();
            } else {
                listener.onInitFailed("SDK ids could not be saved");
            }
        }
    }

    public void recordAppClose() {
    }
}
