package com.raldevex.ntptime.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the reminder check at boot, while the app is not open.
 */
public class RemindReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		StatusBarNotifications.show(context);
	}
}
