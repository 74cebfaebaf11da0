package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK's TTAdManager: takes the app's ad settings (each setter returns
 * the manager for chaining; the stand-in loads no ad, so it keeps none) and holds the global
 * download controller.
 */
public class TTAdManager {

    private TTGlobalAppDownloadController downloadController = new TTGlobalAppDownloadController();

    // Sets the app id registered with the ad platform
    public TTAdManager setAppId(String appId) {
        return this;
    }

    // Sets the app name shown on ad pages
    public TTAdManager setName(String name) {
        return this;
    }

    // Sets the title bar theme of ad landing pages
    public TTAdManager setTitleBarTheme(int theme) {
        return this;
    }

    // Allows the SDK to post its own download notifications
    public TTAdManager setAllowShowNotifiFromSDK(boolean allow) {
        return this;
    }

    // Allows landing pages to show over the lock screen
    public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) {
        return this;
    }

    // Sets the listener told about every ad app download
    public TTAdManager setGlobalAppDownloadListener(TTGlobalAppDownloadListener listener) {
        return this;
    }

    // Sets the network types on which ad apps download without asking
    public TTAdManager setDirectDownloadNetworkType(int... types) {
        return this;
    }

    // Returns the controller of the ad app downloads
    public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
        return downloadController;
    }
}
