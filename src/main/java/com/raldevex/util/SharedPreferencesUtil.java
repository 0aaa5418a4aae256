/*
 * Stores two boolean flags in the application's default shared preferences.
 */
package com.raldevex.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.raldevex.ntptime.MmbApplication;

public class SharedPreferencesUtil {

	public static final String KEY_FIRST_RUN = "first_run";
	private static final String KEY_OFFICAL_VER = "offical_ver";
	
	private static SharedPreferences getDefaultPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(MmbApplication.getInstance());
	}
	
	/**
	 * Returns true until setFirstRunFlg stores a value.
	 */
	public static boolean getFirstRunFlg() {
		boolean firstRunFlg = getDefaultPreferences().getBoolean(KEY_FIRST_RUN, true);
		return firstRunFlg;
	}
	
	public static void setFirstRunFlg(boolean flg) {
		getDefaultPreferences().edit().putBoolean(KEY_FIRST_RUN, flg).commit();
	}
	
	/**
	 * Returns false until setOfficalVerFlg stores a value.
	 */
	public static boolean getOfficalVerFlg() {
		return getDefaultPreferences().getBoolean(KEY_OFFICAL_VER, false);
	}
	
	/**
	 * commit writes synchronously, so the value is on disk when this returns.
	 */
	public static void setOfficalVerFlg(boolean flg) {
		getDefaultPreferences().edit().putBoolean(KEY_OFFICAL_VER, flg).commit();
	}

}
