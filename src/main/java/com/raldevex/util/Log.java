/*
 * Logging front end under the NtpTime tag: verbose, debug and info calls are discarded, while
 * warnings and errors go to Android's log.
 */
package com.raldevex.util;

public final class Log {

    public static void v(String msg) {
    }

    public static void v(String msg, Throwable tr) {
    }

    public static void d(String msg) {
    }

    public static void d(String msg, Throwable tr) {
    }
    
    public static void d(Class<?> clazz, String msg) {
    }
    
    public static void i(String msg) {
    }

    public static void i(String msg, Throwable tr) {
    }

    /**
     * Only the w and e methods reach android.util.Log.
     */
    public static void w(String msg) {
        android.util.Log.w(Constants.TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        android.util.Log.w(Constants.TAG, msg, tr);
    }

    public static void w(Throwable tr) {
        android.util.Log.w(Constants.TAG, tr);
    }

    public static void e(String msg) {
        android.util.Log.e(Constants.TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(Constants.TAG, msg, tr);
    }
}
