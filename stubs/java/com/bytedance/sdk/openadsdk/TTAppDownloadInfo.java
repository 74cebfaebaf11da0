package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's TTAppDownloadInfo: the state of one ad app download. Only the
 * SDK hands these out, and the stand-in loads no ad.
 */
public class TTAppDownloadInfo {

    private long id;
    private int internalStatusKey;
    private String appName;
    private long totalBytes;
    private long currBytes;

    // The download id
    public long getId() {
        return id;
    }

    // The status key the controller needs to change this download
    public int getInternalStatusKey() {
        return internalStatusKey;
    }

    // The name of the app being downloaded
    public String getAppName() {
        return appName;
    }

    // The size of the download in bytes
    public long getTotalBytes() {
        return totalBytes;
    }

    // The bytes downloaded so far
    public long getCurrBytes() {
        return currBytes;
    }
}
