/*
 * Gives out the SDK's TTAdManager and configures it once per process on the first request. The app
 * id is kept in a static field so later calls can omit it.
 */
package com.welvalor.technology.util.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.welvalor.technology.R;

public class TTAdManagerHolder {

    private static boolean sInit;
    private static String appId;

    public static TTAdManager getManager(Context context, String appId) {
        // A null id keeps the value stored earlier, so later calls can leave it out.
        if(appId != null) TTAdManagerHolder.appId = appId;
        TTAdManager ttAdManager = TTAdManagerFactory.getInstance(context);
        // The flag is checked again inside the lock, so two threads arriving together configure
        // the manager only once.
        if (!sInit) {
            synchronized (TTAdManagerHolder.class) {
                if (!sInit) {
                    doInit(ttAdManager, context);
                    sInit = true;
                }
            }
        }
        return ttAdManager;
    }

    public static TTAdManager getManager(Context context) {
        return getManager(context, null);
    }

    private static void doInit(TTAdManager ttAdManager, Context context) {
        // The app id is read only here, so an id passed after the first call never reaches the
        // SDK.
        ttAdManager.setAppId(appId)
                .setName(context.getString(R.string.app_name))
                .setTitleBarTheme(1)
                .setAllowShowNotifiFromSDK(true)
                .setAllowLandingPageShowWhenScreenLock(true)
                .setGlobalAppDownloadListener(new AppDownloadListener(context))
                .setDirectDownloadNetworkType(4)
        ;
    }
}
