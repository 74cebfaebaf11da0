package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's TTAppDownloadListener: told about the download of one ad's app.
 */
public interface TTAppDownloadListener {
    // No download has started yet
    void onIdle();

    // The download is running
    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    // The download was paused
    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    // The download failed
    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    // The download finished and the app can be installed
    void onDownloadFinished(long totalBytes, String fileName, String appName);

    // The app was installed
    void onInstalled(String fileName, String appName);
}
