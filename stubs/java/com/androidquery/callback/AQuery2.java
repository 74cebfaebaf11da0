package com.androidquery.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for android-query's AQuery as bundled with the Pangle ad SDK (AQuery2): selects a
 * view with id(view) and loads an image URL into it with image(url).
 */
public class AQuery2 {

    private Activity activity;
    private View view;

    public AQuery2(Activity activity) {
        this.activity = activity;
    }

    // Selects the view the next call acts on
    public AQuery2 id(View view) {
        this.view = view;
        return this;
    }

    // Downloads the picture on a background thread and shows it in the selected ImageView
    public AQuery2 image(final String url) {
        final ImageView target = (ImageView) view;
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        return this;
    }
}
