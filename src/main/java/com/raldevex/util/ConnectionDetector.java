/*
 * Uses a context to ask ConnectivityManager whether a network is connected.
 */
package com.raldevex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
	private Context mContext;

	public ConnectionDetector(Context context) {
		mContext = context;
	}

	/**
	 * True when the device has a connected network.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and no active network both count as offline, giving false without a
		// null dereference.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
