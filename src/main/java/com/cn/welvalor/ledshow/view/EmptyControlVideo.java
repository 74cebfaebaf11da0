/*
 * Adds only the two-argument constructor to StandardGSYVideoPlayer, which lets a layout inflate
 * it; all its behaviour comes from the parent.
 */
package com.cn.welvalor.ledshow.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The danmu page's background video: the player without any controls, so taps go to the page.
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
