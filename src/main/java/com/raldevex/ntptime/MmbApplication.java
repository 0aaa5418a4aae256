package com.raldevex.ntptime;

import android.app.Application;
import android.view.WindowManager;

/**
 * The app's Application. It keeps the floating window's layout params, so the window's place
 * survives a restart of FloatService.
 */
public class MmbApplication extends Application {
	private static MmbApplication mInstance;
	private WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static MmbApplication getInstance() {
		return mInstance;
	}

	public WindowManager.LayoutParams getWmParams() {
		return mWmParams;
	}
}
