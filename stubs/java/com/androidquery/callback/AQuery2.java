package com.androidquery.callback;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for android-query's AQuery as bundled with the Pangle ad SDK (AQuery2): selects a
 * view with id(view) and shows an image URL in it with image(url). Only ad items use it, and the
 * stand-in SDK hands out no ad.
 */
public class AQuery2 {

    private View view;

    /**
     * Drops its activity, unlike android-query, which keeps it as the view lookup root.
     */
    public AQuery2(Activity activity) {
    }

    // Selects the view the next call acts on
    public AQuery2 id(View view) {
        this.view = view;
        return this;
    }

    // Hands the URL to the selected ImageView (which opens local URIs only; it downloads nothing)
    public AQuery2 image(String url) {
        ((ImageView) view).setImageURI(Uri.parse(url));
        return this;
    }
}
