/*
 * A process-wide singleton that sets the ad log flag and asks TTAdManagerHolder for its manager,
 * which is where the SDK set-up happens. Both init overloads go through that holder; only the
 * first passes the app id and sets the log flag.
 */
package com.welvalor.technology;

import android.content.Context;

import com.welvalor.technology.util.AdLog;
import com.welvalor.technology.util.tt.TTAdManagerHolder;

/**
 * Sets up the app's ad SDKs.
 */
public class AdManager {

    private static AdManager instance;

    /**
     * synchronized, so two threads making the first call at the same time get the same instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Sets up the Pangle ad manager with the app id of R.string.tt_app_id; debuggable turns the ad
     * log on.
     */
    public void init(Context context, boolean debuggable) {
        AdLog.setDebuggable(debuggable);
        TTAdManagerHolder.getManager(context.getApplicationContext(), context.getString(R.string.tt_app_id));
    }

    /**
     * Makes sure the ad manager is set up, then calls the listener. The SDKs load no ad, so the
     * set-up is done when this returns.
     */
    public void init(Context context, OnAdCompleteListener listener) {
        TTAdManagerHolder.getManager(context.getApplicationContext());
        // The listener runs on the calling thread before init returns.
        listener.onAdComplete();
    }

    public interface OnAdCompleteListener {
        void onAdComplete();
    }
}
