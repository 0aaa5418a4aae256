/*
 * Static helpers that reach the application singleton for version data, resources, package lookups
 * and short toasts, plus three shared color filters. Every method goes through
 * MmbApplication.getInstance(), so the application must be created before any call.
 */
package com.raldevex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.widget.Toast;

import com.raldevex.ntptime.MmbApplication;

public class AppUtil { 
	
	/**
	 * The multiply value zeroes each RGB channel and the add value then supplies the color, so
	 * every pixel takes the given color while keeping its own alpha.
	 */
	public static final ColorFilter COLOR_FILTER_WHITE = new LightingColorFilter(0xFF000000, 0xFFFFFFFF);
	public static final ColorFilter COLOR_FILTER_BLACK = new LightingColorFilter(0xFF000000, 0xFF000000);
	public static final ColorFilter COLOR_FILTER_RED= new LightingColorFilter(0xFF000000, 0xFFB81125);

	/**
	 * Falls back to "unknown" when the app's own package cannot be found.
	 */
	public static String getVersionName() {
		String versionName = "unknown";
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(MmbApplication.getInstance().getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static Context getAppInstance() {
		return MmbApplication.getInstance();
	}
	
	public static Resources getResources() {
		return MmbApplication.getInstance().getResources();
	}
    public static String getString(int resId) {
        return getResources().getString(resId);
    }
    
    public static String[] getResStringArray(int id) {
        return getAppInstance().getResources().getStringArray(id);
    }
    
	/**
	 * Falls back to 1 when the package lookup fails.
	 */
	public static int getVersion() {
		int versionCode = 1;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(MmbApplication.getInstance().getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * A null message shows nothing; the resource-id overload below has no such guard.
	 */
	public static void showToast(String msg) {
    	if (null != msg) {
    		Toast.makeText(MmbApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    	}
    }
	
	public static void showToast(int resId) {
		Toast.makeText(MmbApplication.getInstance(), MmbApplication.getInstance().getString(resId), Toast.LENGTH_SHORT).show();
    }
	
	/**
	 * Returns null for a null or empty name or for a package that is not found; the flag also
	 * matches packages uninstalled with their data kept.
	 */
	public static PackageInfo getPackageInfo(String packageName) {
		PackageInfo packageInfo = null;
    	if (packageName != null && packageName.length() > 0) {
    		try {
    			packageInfo = AppUtil.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);        		
    		}catch (PackageManager.NameNotFoundException e) {}
    	}       
        return packageInfo;
    }
	
	public static PackageManager getPackageManager() {
    	return AppUtil.getAppInstance().getPackageManager();
    }
}
