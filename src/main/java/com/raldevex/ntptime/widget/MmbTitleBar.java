/*
 * Static helpers for an Activity's window title. The two request calls must run before content is
 * set, and setCustomTitle applies the layout afterwards. A null activity is ignored.
 */
package com.raldevex.ntptime.widget;

import android.app.Activity;
import android.view.Window;

public class MmbTitleBar {
	public static void hideTitleBar(Activity aty){
		if (aty != null) {
			aty.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	public static void requestSetCustomTitle(Activity aty){
		if (aty != null) {
			aty.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
	}
	public static void setCustomTitle(Activity aty, int titleLayouId){
		if (aty != null) {
			aty.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayouId);
		}
	}
}
