/*
 * A template for a splash screen. onCreate fills the shared layout from the subclass's resource
 * ids, then calls onSplashCreate. Nothing more happens until startSplash is called, since only it
 * creates the loader that the callbacks use. The loader reports through the SplashAdListener
 * methods: each platform callback asks it for the next platform, and onFail waits
 * getSplashDuration ms before starting getNextActivityClass and finishing.
 */
package com.welvalor.technology.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvalor.technology.R;
import com.welvalor.technology.util.SplashAdLoader;

/**
 * Splash screen base: shows the app's background, icon and name, then the splash ad that the
 * saved ad policy names, and goes on to the next activity when no ad shows.
 */
public abstract class RZSplashActivity extends AppCompatActivity implements SplashAdLoader.SplashAdListener {

    private SplashAdLoader adLoader;
    /**
     * Created while the activity is built on the main thread, so the delayed start runs there.
     */
    private Handler handler = new Handler();

    /**
     * Opens the given splash activity over the given one.
     */
    public static void start(Activity activity, Class splashClass) {
        activity.startActivity(new Intent(activity, splashClass));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rz_activity_splash);
        // The subclass's ids are read during onCreate, before onSplashCreate, so they cannot
        // depend on anything that method sets up.
        findViewById(R.id.rz_splash_root).setBackgroundResource(getBackgroundResId());
        ((ImageView) findViewById(R.id.rz_splash_icon)).setImageResource(getIconResId());
        ((TextView) findViewById(R.id.rz_splash_name)).setText(getAppNameResId());
        onSplashCreate(savedInstanceState);
    }

    public abstract void onSplashCreate(Bundle savedInstanceState);

    public abstract int getBackgroundResId();

    public abstract int getIconResId();

    public abstract int getAppNameResId();

    /**
     * How long, in ms, the splash stays when no ad shows.
     */
    public abstract int getSplashDuration();

    public abstract Class getNextActivityClass();

    /**
     * Loads the splash ad policy; the platforms it names are tried in turn.
     */
    public void startSplash() {
        // This activity is both the context and the listener; the loader calls back onGdt,
        // onToutiao or onFail.
        adLoader = new SplashAdLoader(this, this);
        adLoader.loadSplashPolicy();
    }

    @Override
    public void onGdt() {
        // GDT splash: the GDT SDK stand-in loads no ad, so the next platform is tried
        adLoader.tryNextPlatform();
    }

    @Override
    public void onToutiao() {
        // Pangle splash: the Pangle SDK stand-in loads no ad, so the next platform is tried
        adLoader.tryNextPlatform();
    }

    @Override
    public void onFail() {
        // No ad shows: keep the splash for its duration, then go on
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(RZSplashActivity.this, getNextActivityClass()));
                // finish takes the splash off the back stack, so Back does not return to it.
                finish();
            }
        }, getSplashDuration());
    }
}
