// Stand-in for the RootTools library (not served by any registry here): only the flag the app sets.
package com.stericson.RootTools;

public class RootTools {
    public static boolean debugMode;
}
