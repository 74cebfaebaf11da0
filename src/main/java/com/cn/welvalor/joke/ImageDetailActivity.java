/*
 * Shows a joke's picture full screen through Fresco and lets the user pinch, drag and fling it by
 * changing the view's scale and translation properties. ScaleDragGestureDetector reads the parent
 * layout's touches and calls back onDrag, onFling, onScale and onScaleEnd here. All four act on
 * the one SimpleDraweeView, and every move goes through clamp so the picture's edges stay at or
 * beyond the screen's. During a pinch the scale may dip to half size, and onScaleEnd restores it.
 */
package com.cn.welvalor.joke;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.cn.welvalor.joke.bean.RandomBean;
import com.cn.welvalor.joke.view.photodraweeview.OnGestureListener;
import com.cn.welvalor.joke.view.photodraweeview.ScaleDragGestureDetector;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows the picture of the joke in extra "uri" full screen; pinch zooms it (1x to 4x), a finger
 * drags the zoomed picture and a fling throws it.
 */
public class ImageDetailActivity extends AppCompatActivity implements OnGestureListener {
    /**
     * Resting lower bound of the scale; a pinch may go down to MIN_SCALE / 2, and onScaleEnd
     * animates back up to this value.
     */
    private static final float MIN_SCALE = 1f;
    /**
     * Upper bound enforced in onScale, so a pinch zooms the picture to at most four times its
     * fitted size.
     */
    private static final float MAX_SCALE = 4f;

    private SimpleDraweeView imageView;
    private ScaleDragGestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.layout.activity_image_detail);
        imageView = (SimpleDraweeView) findViewById(ViewIds.id.sdvImageDetail);
        // The same name as the list's picture, so the shared element flies in.
        ViewCompat.setTransitionName(imageView, "element_name");
        // The starting intent must carry a RandomBean.ResultBean under "uri"; only its url field
        // is read here.
        RandomBean.ResultBean bean = (RandomBean.ResultBean) getIntent().getSerializableExtra("uri");
        // FIT_CENTER shows the whole picture at scale 1, which fits maxTranslation being 0 at that
        // scale.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // Auto-play makes animated pictures start playing as soon as they are loaded.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(bean.url))
                .setAutoPlayAnimations(true)
                .build());
        gestureDetector = new ScaleDragGestureDetector(this, this);
        // The parent takes the touches, so the gesture points are in its unscaled coordinates.
        findViewById(ViewIds.id.rltImageDetail).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onDrag(float dx, float dy) {
        // While a pinch runs, onScale sets the translation itself; adding the drag offset as well
        // would move the picture twice.
        if (!gestureDetector.isScaling()) {
            moveTo(imageView.getTranslationX() + dx, imageView.getTranslationY() + dy);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The detector hands the velocities negated; the picture glides a fifth of a second's way.
        float x = clamp(imageView.getTranslationX() - velocityX / 5, maxTranslation(imageView.getWidth()));
        float y = clamp(imageView.getTranslationY() - velocityY / 5, maxTranslation(imageView.getHeight()));
        // For example, at scale 2 on a 1080 px wide view maxTranslation is 540, so a translation
        // of 100 flung with velocityX -3000 aims at 700 and is clamped to 540; the 200 ms
        // animation matches the fifth of a second used for the distance.
        imageView.animate().translationX(x).translationY(y).setDuration(200).start();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = imageView.getScaleX();
        // Examples: at scale 1 a factor of 0.3 gives 0.3, raised to 0.5; at scale 3 a factor of 2
        // gives 6, cut to 4.
        float newScale = Math.max(MIN_SCALE / 2, Math.min(MAX_SCALE, scale * scaleFactor));
        // Keeps the point under the fingers in place: it lies (focus - centre - translation)
        // away from the scaled centre, and that distance grows by newScale / scale.
        float centerX = imageView.getLeft() + imageView.getWidth() / 2f;
        // Both centres come from the layout position, which scale and translation leave unchanged,
        // and scaling works around the view's centre pivot.
        float centerY = imageView.getTop() + imageView.getHeight() / 2f;
        float ratio = newScale / scale;
        // Worked example: centre 540, focus 740, translation 0, scale 1 to 2 gives x = 200 - 200 *
        // 2 = -200; the focused point, now 400 from the centre, sits at 540 - 200 + 400 = 740,
        // still under the fingers.
        float x = focusX - centerX - (focusX - centerX - imageView.getTranslationX()) * ratio;
        float y = focusY - centerY - (focusY - centerY - imageView.getTranslationY()) * ratio;
        imageView.setScaleX(newScale);
        imageView.setScaleY(newScale);
        // moveTo runs after the new scale is set, so its bounds use that scale; near an edge the
        // clamp can shift the focus point slightly, and below scale 1 it keeps the picture
        // centred.
        moveTo(x, y);
    }

    @Override
    public void onScaleEnd() {
        // Zoomed out below the full picture: it springs back to fit the screen.
        if (imageView.getScaleX() < MIN_SCALE) {
            // Translation resets to 0 as well, since at scale 1 maxTranslation allows no movement.
            imageView.animate().scaleX(MIN_SCALE).scaleY(MIN_SCALE).translationX(0).translationY(0).setDuration(200).start();
        }
    }

    /** Moves the picture, never past its own edges. */
    private void moveTo(float x, float y) {
        imageView.setTranslationX(clamp(x, maxTranslation(imageView.getWidth())));
        imageView.setTranslationY(clamp(y, maxTranslation(imageView.getHeight())));
    }

    /** How far the zoomed picture may move from the centre before its edge leaves the screen's. */
    private float maxTranslation(int size) {
        // At scale 2 and width 1080 this gives 540; below scale 1 the negative result becomes 0,
        // which pins a shrunken picture to the centre.
        return Math.max(0, (imageView.getScaleX() - 1) * size / 2);
    }

    private static float clamp(float value, float max) {
        // Symmetric bound around 0; max comes from maxTranslation and is never negative.
        return Math.max(-max, Math.min(max, value));
    }
}
