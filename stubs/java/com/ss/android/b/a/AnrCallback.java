package com.ss.android.b.a;

/**
 * Stand-in for the Pangle ad SDK's ANR callback: told by the watchdog thread
 * com.ss.android.b.a.AnrWatchdog when the main thread stalls.
 */
public interface AnrCallback {
    // Reports a stall: code 200 with the changed traces file, or 100 without a readable one (path null)
    void onAnr(int code, String tracesPath);
}
