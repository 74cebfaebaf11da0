package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a video view that plays one file through
 * the engine of PlayerFactory on a TextureView, scaled as GSYVideoType says. It draws no controls.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private TextureView textureView;
    private Surface surface;
    private SystemPlayerManager player;
    private String url;
    private boolean looping;
    private boolean rotateWithSystem;
    private boolean rotateViewAuto;
    private OrientationEventListener orientationListener;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // The player that is showing the video (this view; the stand-in has no separate full-screen player)
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    // With auto rotation on, follows the device only while the system's auto-rotate setting is on
    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    // Turns the host activity between landscape and reverse landscape as the device turns
    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    // Sets the file or URL to play; this player neither caches nor shows the title
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        return true;
    }

    // Whether the video starts again when it ends
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    // Starts playing the set video from the beginning
    public void startPlayLogic() {
        release();
        player = PlayerFactory.getPlayManager();
        try {
            player.play(url, looping, surface, new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    scaleVideo(width, height);
                }
            });
        } catch (Exception e) {
            player = null;
            throw new IllegalStateException("cannot play " + url, e);
        }
        if (rotateViewAuto) {
            orientationListener = new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int degrees) {
                    followDevice(degrees);
                }
            };
            orientationListener.enable();
        }
    }

    // Pauses the video
    public void onVideoPause() {
        if (player != null) {
            player.pause();
        }
    }

    // Continues the paused video
    public void onVideoResume() {
        if (player != null) {
            player.resume();
        }
    }

    // Stops the video and frees the player
    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void followDevice(int degrees) {
        if (rotateWithSystem && Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            return;
        }
        Activity activity = (Activity) getContext();
        if (degrees >= 60 && degrees <= 120) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (degrees >= 240 && degrees <= 300) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    // Scales the video in the view: whole video shown, or the view filled and the rest cropped
    private void scaleVideo(int videoWidth, int videoHeight) {
        float viewWidth = textureView.getWidth();
        float viewHeight = textureView.getHeight();
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scaleX = videoWidth / viewWidth;
        float scaleY = videoHeight / viewHeight;
        float scale = GSYVideoType.getShowType() == GSYVideoType.SCREEN_TYPE_FULL
                ? Math.max(1 / scaleX, 1 / scaleY) : Math.min(1 / scaleX, 1 / scaleY);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX * scale, scaleY * scale, viewWidth / 2, viewHeight / 2);
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
