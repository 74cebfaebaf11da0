package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Umeng analytics SDK (MobclickAgent): records events, sessions and page views
 * in the app's "umeng_analytics" preferences (a count and the last value per key) and uploads
 * nothing.
 */
public class MobclickAgent {

    private static SharedPreferences store;

    // Starts recording; calls made before it are dropped
    public static void init(Context context) {
        store = context.getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE);
    }

    // Records one occurrence of the event with its value
    public static void onEvent(Context context, String eventId, String value) {
        // The context argument is ignored and the event goes to the store that init opened,
        // whereas Umeng's onEvent uses the context it is given.
        record(eventId, value);
    }

    // Records the start of a session in the given activity
    public static void onResume(Context context) {
        record("resume", context.getClass().getName());
    }

    // Records the end of a session in the given activity
    public static void onPause(Context context) {
        record("pause", context.getClass().getName());
    }

    // Records that the named page was shown
    public static void onPageStart(String pageName) {
        record("page_start", pageName);
    }

    // Records that the named page was left
    public static void onPageEnd(String pageName) {
        record("page_end", pageName);
    }

    private static synchronized void record(String key, String value) {
        if (store == null) {
            return;
        }
        store.edit()
                .putInt(key + ".count", store.getInt(key + ".count", 0) + 1)
                .putString(key + ".last", value)
                .apply();
    }
}
