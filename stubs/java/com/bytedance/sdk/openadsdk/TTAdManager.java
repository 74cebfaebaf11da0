package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK's TTAdManager: keeps the app's ad settings (each setter returns
 * the manager for chaining) and its global download controller. It loads no ad.
 */
public class TTAdManager {

    private String appId;
    private String name;
    private int titleBarTheme;
    private boolean allowShowNotifiFromSDK;
    private boolean allowLandingPageShowWhenScreenLock;
    private int[] directDownloadNetworkTypes;
    private TTGlobalAppDownloadListener globalAppDownloadListener;
    private TTGlobalAppDownloadController downloadController = new TTGlobalAppDownloadController();

    // Sets the app id registered with the ad platform
    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    // Sets the app name shown on ad pages
    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }

    // Sets the title bar theme of ad landing pages
    public TTAdManager setTitleBarTheme(int theme) {
        this.titleBarTheme = theme;
        return this;
    }

    // Allows the SDK to post its own download notifications
    public TTAdManager setAllowShowNotifiFromSDK(boolean allow) {
        this.allowShowNotifiFromSDK = allow;
        return this;
    }

    // Allows landing pages to show over the lock screen
    public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) {
        this.allowLandingPageShowWhenScreenLock = allow;
        return this;
    }

    // Sets the listener told about every ad app download
    public TTAdManager setGlobalAppDownloadListener(TTGlobalAppDownloadListener listener) {
        this.globalAppDownloadListener = listener;
        return this;
    }

    // Sets the network types on which ad apps download without asking
    public TTAdManager setDirectDownloadNetworkType(int... types) {
        this.directDownloadNetworkTypes = types;
        return this;
    }

    // The app id set by setAppId
    public String getAppId() {
        return appId;
    }

    // Returns the controller of the ad app downloads
    public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
        return downloadController;
    }
}
