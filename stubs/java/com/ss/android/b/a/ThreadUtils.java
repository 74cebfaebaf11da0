package com.ss.android.b.a;

/**
 * Stand-in for the Pangle ad SDK's thread helper used by the watchdog com.ss.android.b.a.AnrWatchdog.
 */
public class ThreadUtils {
    // Sleeps for ms milliseconds; an interrupt ends the sleep and stays set on the thread
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
