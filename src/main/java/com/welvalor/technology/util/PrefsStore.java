/*
 * Wraps one private SharedPreferences file for reading, writing and removing string values by key.
 */
package com.welvalor.technology.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private SharedPreferences prefs;

    public PrefsStore(Context context, String fileName) {
        prefs = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before putString returns.
        editor.commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public String getString(String key) {
        // A missing key yields an empty string rather than null.
        return prefs.getString(key, "");
    }
}
