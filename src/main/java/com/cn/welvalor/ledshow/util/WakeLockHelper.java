/*
 * Keeps the device awake: a partial wake lock keeps the CPU running, and a window flag keeps the
 * activity's screen on. One static lock reference is shared by all callers.
 */
package com.cn.welvalor.ledshow.util;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

public class WakeLockHelper {
    private static PowerManager.WakeLock wakeLock;

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so that a second release call does nothing; the window's keep-screen-on flag
            // stays set.
            wakeLock = null;
        }
    }

    public static void acquireWakeLock(Activity activity) {
        PowerManager pm = (PowerManager) activity
                .getSystemService(Context.POWER_SERVICE);
        // Each call creates a new lock and replaces the stored reference.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "led");
        wakeLock.acquire();
        keepScreenOn(activity);
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
