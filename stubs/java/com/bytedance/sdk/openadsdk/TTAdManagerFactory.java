package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (TouTiao) ad SDK's TTAdManagerFactory: hands out the one ad manager of
 * the process.
 */
public class TTAdManagerFactory {

    private static TTAdManager manager;

    // Returns the process-wide ad manager, creating it on first use
    public static synchronized TTAdManager getInstance(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
