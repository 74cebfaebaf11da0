/*
 * A static on/off switch around Log.d: until setDebuggable(true) is called, and by default, log
 * drops every message.
 */
package com.welvalor.technology.util;

import android.util.Log;

/**
 * The ad code's logger: writes to logcat under "AdLog" when the app is debuggable.
 */
public class AdLog {

    private static boolean debuggable;

    // Turns logging on for debuggable builds (set by AdManager.init)
    public static void setDebuggable(boolean debuggable) {
        AdLog.debuggable = debuggable;
    }

    public static void log(String message) {
        if (debuggable) {
            Log.d("AdLog", message);
        }
    }
}
