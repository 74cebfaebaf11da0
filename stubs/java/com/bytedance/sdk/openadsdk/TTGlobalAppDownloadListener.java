package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's TTGlobalAppDownloadListener: told about each ad app download.
 */
public interface TTGlobalAppDownloadListener {
    // The download is running
    void onDownloadActive(TTAppDownloadInfo info);

    // The download was paused
    void onDownloadPaused(TTAppDownloadInfo info);

    // The download failed
    void onDownloadFailed(TTAppDownloadInfo info);

    // The download finished and the app can be installed
    void onDownloadFinished(TTAppDownloadInfo info);

    // The downloaded app was installed
    void onInstalled(TTAppDownloadInfo info);
}
