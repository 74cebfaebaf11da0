package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's TTAppDownloadInfo: the state of one ad app download.
 */
public class TTAppDownloadInfo {

    private long id;
    private int internalStatusKey;
    private String appName;
    private long totalBytes;
    private long currBytes;

    public TTAppDownloadInfo(long id, int internalStatusKey, String appName, long totalBytes, long currBytes) {
        this.id = id;
        this.internalStatusKey = internalStatusKey;
        this.appName = appName;
        this.totalBytes = totalBytes;
        this.currBytes = currBytes;
    }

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
