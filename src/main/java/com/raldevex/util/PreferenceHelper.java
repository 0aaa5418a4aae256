/*
 * Reads and writes app settings in the private "preferences" file, taking keys and defaults from
 * string and integer resources.
 */
package com.raldevex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldevex.ntptime.R;

public class PreferenceHelper {

    public static boolean getPushMindStatus(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // The default comes from a string resource, so any text other than "true" (ignoring case)
        // makes the default false.
        return pref.getBoolean(context.getString(R.string.pref_key_push_remind),
                Boolean.parseBoolean(context.getString(R.string.pref_def_push_mind)));
    }
    
    public static String getNtpServer(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString(context.getString(R.string.pref_key_ntp_server),
                context.getString(R.string.pref_def_ntp_server));
    }
    
    public static Long getLastLoginDate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // The integer resource default is widened to long when no login time is stored.
        return pref.getLong(context.getString(R.string.pref_key_lastlogin_date),
        		context.getResources().getInteger(R.integer.pref_def_lastlogin_date));
    }
    
    /**
     * Stores the current time in epoch milliseconds; commit writes synchronously before returning.
     */
    public static void saveLastLoginDate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = pref.edit();
        sharedata.putLong(context.getString(R.string.pref_key_lastlogin_date), System.currentTimeMillis());
        sharedata.commit();
    }
}
