/*
 * Singleton holding the app-wide start-up step; init starts MobclickAgent.
 */
package com.cn.welvalor.ledshow.util.init;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * App-wide set-up run once from MyApp.onCreate. Fresco is set up by JokeApp.init, the ads by
 * AdManager; this sets up the analytics that the activities and fragments report to.
 */
public class AppInitializer {

    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        // Passing the application context means an Activity given as context is not handed on.
        MobclickAgent.init(context.getApplicationContext());
    }
}
