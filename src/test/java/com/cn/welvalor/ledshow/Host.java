/*
 * Shared test helpers. serve starts the local ApiServer and rewrites the app's static API URLs,
 * and startToMain drives the launcher activity through to MainActivity. The rest wait on the main
 * looper or read what is on screen. All looper work goes through idle, which advances
 * Robolectric's main-looper clock; await adds real sleeps for answers that come from other
 * threads. texts is how the tests read a screen, flattening visible TextViews depth-first.
 */
package com.cn.welvalor.ledshow;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.welvalor.ledshow.activity.MainActivity;
import com.cn.welvalor.ledshow.activity.SplashActivity;
import com.cn.welvalor.ledshow.dream.DreamConfig;
import com.cn.welvalor.ledshow.fragment.ConstellationFragment;
import com.cn.welvalor.ledshow.server.ApiServer;
import com.cn.welvalor.ledshow.util.StorageDirs;
import com.cn.welvalor.joke.view.BaseJokeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part shared by the tests and StartApp: permissions, launching, reading the screen. */
public final class Host {

    private Host() {
    }

    /** Starts the web API replacement on loopback and points the app's URL settings at it. */
    public static ApiServer serve() throws java.io.IOException {
        ApiServer server = new ApiServer();
        // These URLs are static fields, so they last across tests until the next serve.
        DreamConfig.apiUrl = server.url("/dream");
        BaseJokeView.apiUrl = server.url("/joke");
        ConstellationFragment.apiUrl = server.url("/horoscope");
        return server;
    }

    /** Grants the runtime permissions as a user tapping "Allow" would. */
    public static void grantPermissions() {
        // Granted before the splash is built in startToMain, so the app's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper's tasks due within the next seconds. */
    public static void idle(int seconds) {
        // idleFor moves the looper clock forward by the duration and runs tasks posted with delays
        // up to that point; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Idles the main looper until the condition holds (network answers arrive on OkHttp threads); at most 10 s. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs 200 rounds of one looper second plus 50 ms of sleep. The condition is checked once
        // more after the loop, so the result reflects the last round.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(1);
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Where the app copies the asset v/NAME or a/NAME. */
    public static String copied(String asset) {
        StorageDirs dirs = StorageDirs.getInstance();
        // substring(1) keeps the slash, so "v/x" becomes the video dir followed by "/x"; any
        // prefix other than "v/" is treated as audio.
        return (asset.startsWith("v/") ? dirs.getVideoDir() : dirs.getAudioDir()) + asset.substring(1);
    }

    /** Lets MediaPlayer open the assets of v/ and a/ where the app copies them. */
    public static void media() throws java.io.IOException {
        for (String dir : new String[] {"v/", "a/"}) {
            for (String name : RuntimeEnvironment.getApplication().getAssets().list(dir)) {
                // Each asset is registered with a 60000 ms duration and no preparation delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copied(dir + name)),
                        new ShadowMediaPlayer.MediaInfo(60000, 0));
            }
        }
    }

    /**
     * Launches the manifest's launcher activity and follows it to the activity it starts. The host has no Fresco
     * native library, so Fresco's pipeline runs on Java buffers; the clock starts at the real time.
     */
    public static MainActivity startToMain() {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        grantPermissions();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Three looper seconds pass before the started intent is read, which covers a delayed
        // start from the splash.
        idle(3);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle(3);
        return main;
    }

    /** Waits until the drawee has its picture and has faded it in, drawing it as the screen does (NATIVE graphics). */
    public static boolean pictured(SimpleDraweeView view) throws InterruptedException {
        // Reads the hierarchy's private fade drawable by reflection, because the transition state
        // is checked on it directly.
        FadeDrawable fade = ReflectionHelpers.getField(view.getHierarchy(), "mFadeDrawable");
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        return await(() -> {
            // Drawing each round lets the fade advance; the wait ends only once an image is set
            // and no transition is running.
            fade.draw(canvas);
            return view.getHierarchy().hasImage() && fade.getTransitionState() == FadeDrawable.TRANSITION_NONE;
        });
    }

    /** The row at the position of the RecyclerView under root, scrolled into view. */
    public static View row(View root, int list, int pos) {
        RecyclerView rv = root.findViewById(list);
        rv.scrollToPosition(pos);
        // Idling after the scroll lets layout run; the holder lookup returns null, and this line
        // throws, if the row is still not laid out.
        idle(1);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view drops its whole subtree, even children that are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped, so index positions count only non-empty TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Draws the activity's window into target/NAME.png (needs NATIVE graphics). */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out, because its width or height
        // is then 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
