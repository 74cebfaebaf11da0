/*
 * Drives a whole start-up in a fixed order. Host.serve() must come first so that the app talks to
 * the loopback server; then the app is driven to MainActivity, and its screen texts are printed.
 */
package com.cn.welvalor.ledshow;

import com.cn.welvalor.ledshow.activity.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: web API replacement on loopback, permissions allowed, launcher activity, splash, MainActivity.
 * Prints the texts on screen and, once the banner's picture is in, saves target/start.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.serve();
        MainActivity main = Host.startToMain();
        System.out.println("START: " + main.getClass().getSimpleName() + " shows "
                + Host.texts(main.getWindow().getDecorView()));
        // Blocks until the banner's image view has its picture, so the screenshot below includes
        // it.
        Host.pictured((SimpleDraweeView) main.findViewById(R.id.banner).findViewById(R.id.sdv_image_view));
        Host.screenshot(main, "start");
        System.out.println("START: screenshot target/start.png");
    }
}
