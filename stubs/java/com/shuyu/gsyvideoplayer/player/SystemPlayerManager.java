package com.shuyu.gsyvideoplayer.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * Stand-in for GSYVideoPlayer's SystemPlayerManager: the player engine over
 * android.media.MediaPlayer.
 */
public class SystemPlayerManager {

    private MediaPlayer mediaPlayer;
    private boolean paused;

    // Opens path, shows it on surface (may be null until the view has one) and starts once prepared
    public void play(String path, boolean looping, Surface surface,
                     MediaPlayer.OnVideoSizeChangedListener sizeListener) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setSurface(surface);
        mediaPlayer.setOnVideoSizeChangedListener(sizeListener);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.prepareAsync();
    }

    // Sets the surface the video is drawn on
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    // Pauses playback if it is running
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    // Continues a playback that pause() stopped
    public void resume() {
        if (paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    // Stops playback and frees the player
    public void release() {
        mediaPlayer.release();
    }
}
