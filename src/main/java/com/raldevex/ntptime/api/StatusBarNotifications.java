/*
 * Posts a reminder notification when the push-reminder preference is on and the stored last-login
 * time is more than 15 whole days old. show checks the preference first, so isLongtimeNologin,
 * which also saves a new last-login date when it fires, is not run while reminders are off.
 * Tapping the notification opens NotificationDisplayActivity through the pending intent.
 */
package com.raldevex.ntptime.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.raldevex.ntptime.R;
import com.raldevex.ntptime.activity.NotificationDisplayActivity;
import com.raldevex.util.Log;
import com.raldevex.util.PreferenceHelper;

public class StatusBarNotifications {
    private static PendingIntent makePendingIntent(Context context, int moodImg) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // moodimg extra on each call.
        return PendingIntent.getActivity(context, 0, new Intent(context, NotificationDisplayActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("moodimg", moodImg)
                , PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static boolean isLongtimeNologin(Context context) {
        boolean expired = false;

        Long lastLoginDate = PreferenceHelper.getLastLoginDate(context);
        Long now  = System.currentTimeMillis();
        Long diff = now - lastLoginDate; // diff in millisec

        // Integer division drops partial days: 16.5 days gives 16 and fires, while 15.9 days gives
        // 15 and does not.
        Long days = diff /(1000*60*60*24);
        if(days > 15) {
            Log.d("Long time no login");
            expired = true;
            PreferenceHelper.saveLastLoginDate(context);
        }

        return expired;
    }

    public static void show(Context context) {
        boolean show = PreferenceHelper.getPushMindStatus(context) && isLongtimeNologin(context);
        if(show) {
            // The launcher drawable id is only used as the moodimg extra value, not as the id the
            // notification is posted under.
            int mNotificationId =  R.drawable.ic_launcher;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            int icon = R.drawable.ic_launcher;
            CharSequence text = context.getText(R.string.remind_play);
            String tickerText = context.getString(R.string.app_name);

            //Instantiate a Notification: status bar icon, ticker text, timestamp
            Notification notification = new Notification(icon, tickerText,
                    System.currentTimeMillis());

            // Assign notification display properties: title, details, intent
            notification.setLatestEventInfo(context, context.getText(R.string.app_name), text,
                    makePendingIntent(context, mNotificationId));

            // Pass the Notification to the NotificationManager:
            //    ID for this notification is the layout resource ID (R.layout.activity_main)
            mNotificationManager.notify(R.layout.activity_main, notification);
        }
    }
}
