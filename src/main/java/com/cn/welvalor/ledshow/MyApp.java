/*
 * Application object that holds the process-wide singleton, a stack of live activities and one
 * lazily built OkHttpClient. onCreate publishes the instance and caches the debuggable flag. It
 * then initialises the ad and joke modules, the app initializer and the video player, in that
 * order. Activities push and pop themselves on the stack, and getTopActivity reads it from the
 * end. HTTP calls made through the shared client can be cancelled by request tag.
 */
package com.cn.welvalor.ledshow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDexApplication;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import com.cn.welvalor.joke.JokeApp;
import com.cn.welvalor.ledshow.activity.SplashActivity;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.init.AppInitializer;
import com.welvalor.technology.AdManager;
import com.welvalor.technology.activity.RZSplashActivity;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class MyApp extends MultiDexApplication {

    private static MyApp instance;
    private Boolean debuggable = null;
    private Stack<Activity> activityStack;
    private OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before any initialisation, so code that runs during it can call
        // getInstance.
        instance = this;
        // Must run before initThirdParty, which passes isDebuggable to the ad manager.
        checkDebuggable(this);
        initThirdParty();
        AppInitializer.getInstance().init(this);
        initVideoPlayer();
    }

    private void initThirdParty() {
        AdManager.getInstance().init(this, isDebuggable());
        JokeApp.init(this);
        AdManager.getInstance().init(this, new AdManager.OnAdCompleteListener() {
            @Override
            public void onAdComplete() {
                // When the ads finish, the splash flow starts from the current top activity, but
                // only if the network is available and an activity is registered. Any exception is
                // printed and ignored.
                try {
                    if (AppUtils.isNetworkAvailable()) {
                        if (MyApp.this.getTopActivity() != null) {
                            RZSplashActivity.start(MyApp.this.getTopActivity(), SplashActivity.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initVideoPlayer() {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
    }

    public static MyApp getInstance() {
        return instance;
    }

    public boolean isDebuggable() {
        // Reports false until checkDebuggable has run.
        return debuggable == null ? false : debuggable;
    }

    private void checkDebuggable(Context context) {
        if (debuggable == null) {
            if (context.getApplicationInfo() == null) {
                debuggable = false;
            } else {
                debuggable = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        }
    }

    public BaseActivity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            // The most recently added activity is the last element.
            return (BaseActivity) activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Null activities are ignored, and adding the same instance twice keeps both entries.
        if (activity != null) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activityStack == null || activity == null) {
            return;
        }
        // Only the first matching entry is removed.
        activityStack.remove(activity);
    }

    // Shared HTTP client with 8 second timeouts
    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // The second null check, made under the lock, keeps concurrent first callers from each
            // building a client.
            synchronized (OkHttpClient.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .readTimeout(8000, TimeUnit.MILLISECONDS)
                            .writeTimeout(8000, TimeUnit.MILLISECONDS)
                            .connectTimeout(8000, TimeUnit.MILLISECONDS)
                            .build();
                }
            }
        }
        return httpClient;
    }

    public void cancelRequests(String tag) {
        // Before the client exists there are no calls to cancel, so nothing happens; a null tag is
        // also ignored.
        if (tag != null && httpClient != null) {
            // Queued and running calls are both checked, and a request matches when its tag equals
            // the given string.
            for (Call call : httpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : httpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public int getActivityCount() {
        // Returns 0 until the first activity registers.
        return activityStack != null ? activityStack.size() : 0;
    }
}
