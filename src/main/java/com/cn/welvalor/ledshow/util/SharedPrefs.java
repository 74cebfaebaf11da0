/*
 * Wraps one named private SharedPreferences file opened from the application. Every put or remove
 * opens its own editor and commits synchronously, so each write is on disk when the call returns,
 * at the cost of a disk write on the calling thread.
 */
package com.cn.welvalor.ledshow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.welvalor.ledshow.MyApp;

public class SharedPrefs {
    private SharedPreferences prefs;

    public SharedPrefs(String name) {
        prefs = MyApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getStringOrEmpty(String key) {
        // A missing key reads as an empty string rather than null.
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
