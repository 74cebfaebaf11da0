package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's TTFeedAd: a native ad shown in a feed (list or banner).
 */
public interface TTFeedAd extends TTNativeAd {
}
