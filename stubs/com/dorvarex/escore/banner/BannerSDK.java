// Stand-in for the ad/points SDK's banner ads (an ad service, not rebuilt): its banner is a plain
// view.
package com.dorvarex.escore.banner;

import android.content.Context;
import android.view.View;

import com.dorvarex.escore.sdk.view.BannerView;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;

public class BannerSDK {
    private static BannerSDK instance;
    private Context context;

    public static synchronized BannerSDK getInstance(Context context) {
        if (instance == null) {
            instance = new BannerSDK();
        }
        instance.context = context;
        return instance;
    }

    public static BannerSDK getInstance(Context context, UpdateScordNotifier notifier) {
        return getInstance(context);
    }

    public BannerView getBanner() {
        return new BannerView(context);
    }

    public void showBanner(BannerView view) {
        view.setVisibility(View.VISIBLE);
    }
}
