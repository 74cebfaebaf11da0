package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's TTGlobalAppDownloadController: controls the ad app downloads.
 * This stand-in loads no ad, so it never has a download to change.
 */
public class TTGlobalAppDownloadController {

    // The requests received, in order: "change <key> <id>" and "remove <id>"
    private final java.util.List<String> requests = new java.util.ArrayList<>();

    // Pauses or resumes the download with this id (none exists in the stand-in)
    public void changeDownloadStatus(int internalStatusKey, long id) {
        requests.add("change " + internalStatusKey + " " + id);
    }

    // Cancels and deletes the download with this id (none exists in the stand-in)
    public void removeDownloadTask(long id) {
        requests.add("remove " + id);
    }
}
