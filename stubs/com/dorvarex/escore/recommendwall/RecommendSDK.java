// Stand-in for the ad/points SDK's app recommendation wall (an ad service, not rebuilt): it has
// nothing to recommend.
package com.dorvarex.escore.recommendwall;

import android.content.Context;

public class RecommendSDK {
    private static RecommendSDK instance;

    public static synchronized RecommendSDK getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendSDK();
        }
        return instance;
    }

    public void showAdlist() {
    }
}
