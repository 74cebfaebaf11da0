package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoType: how every video is scaled into its view.
 */
public class GSYVideoType {

    // Fits the whole video into the view, keeping its aspect ratio
    public static final int SCREEN_TYPE_DEFAULT = 0;
    // Fills the whole view, keeping the aspect ratio and cropping what overflows
    public static final int SCREEN_TYPE_FULL = 4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    // Sets the scaling of all players
    public static void setShowType(int type) {
        showType = type;
    }

    // The scaling of all players
    public static int getShowType() {
        return showType;
    }
}
