package com.ss.android.b.a;

/**
 * Stand-in for the Pangle ad SDK's ANR callback: told by the watchdog thread
 * com.ss.android.b.a.d_2 when the main thread stalls.
 */
public interface c_2 {
    // Reports a stall: code 200 with the changed traces file, or 100 without a readable one (path null)
    void a(int code, String tracesPath);
}
