package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's TTImage: one picture of an ad.
 */
public interface TTImage {
    // Whether the picture has a usable URL
    boolean isValid();

    // The picture's URL
    String getImageUrl();
}
