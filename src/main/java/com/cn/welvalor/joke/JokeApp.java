/*
 * Keeps the Application in a static field and initialises Fresco; init must run before any Fresco
 * image view loads.
 */
package com.cn.welvalor.joke;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class JokeApp {
    public static Application application;

    public static void init(Application application){
        Fresco.initialize(application);
        JokeApp.application=application;
    }
}
