package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Pangle ad SDK's TTNativeAd: a native ad the app lays out itself. This stand-in
 * loads no ad, so no instance is ever handed to the app.
 */
public interface TTNativeAd {
    // The ad's title
    String getTitle();

    // The ad's description
    String getDescription();

    // The ad's pictures
    List<TTImage> getImageList();

    // What a tap does: 2 and 3 open a page, 4 downloads an app, 5 dials a number
    int getInteractionType();

    // Makes taps on clickView (inside container) count as clicks on the ad
    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    // Makes taps on clickViews count as ad clicks and on creativeViews as creative-button clicks
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    // Sets the activity that asks before an app download starts
    void setActivityForDownloadApp(Activity activity);

    // Sets the listener told about this ad's app download
    void setDownloadListener(TTAppDownloadListener listener);

    /**
     * Told when the ad is shown or tapped.
     */
    interface AdInteractionListener {
        // The ad was tapped
        void onAdClicked(View view, TTNativeAd ad);

        // The ad's creative button was tapped
        void onAdCreativeClick(View view, TTNativeAd ad);

        // The ad was shown
        void onAdShow(TTNativeAd ad);
    }
}
