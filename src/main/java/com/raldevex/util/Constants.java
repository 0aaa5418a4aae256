/*
 * App-wide constants: log tag, debug switches and preference names.
 */
package com.raldevex.util;

import com.stericson.RootTools.RootTools;

public class Constants {
	// NtpTime
	public static final String TAG = "NtpTime";
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_DISABLE_ROOT_CHECK = false;
	
	
	// Preferences
	public static final String PREFS_NAME = "preferences";
	
	// Command
	public static final String COMMAND_DATE = "date";
	
	static {
        // Runs once when the class loads, tying RootTools logging to DEBUG.
        RootTools.debugMode = DEBUG;
    }
}
