/*
 * Launch screen that first checks whether it is needed at all. If it is, it asks for storage
 * permission through StoragePermissionHelper and starts the splash sequence only once permission
 * is granted. Activity and permission results are forwarded to the helper, which reports back
 * through the PermissionListener methods. The other overrides give the base splash its background,
 * icon, app name, a zero duration and MainActivity as the next screen.
 */
package com.cn.welvalor.ledshow.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.permission.PermissionListener;
import com.cn.welvalor.ledshow.permission.StoragePermissionHelper;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.welvalor.technology.activity.RZSplashActivity;

public class SplashActivity extends RZSplashActivity implements PermissionListener {

    private StoragePermissionHelper startupHelper;

    @Override
    public void onSplashCreate(Bundle savedInstanceState) {
        // 应用已在运行时不再重复显示启动页
        if (MyApp.getInstance().getActivityCount() > 1) {
            finish();
            return;
        }

        // Also exits when the launch only brought an existing task to the front, so the splash is
        // not shown over an app that is already running.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        startupHelper = new StoragePermissionHelper(this, this);
        startupHelper.requestPermissions();
    }

    @Override
    public void onGranted() {
        // Thumbnail creation runs on its own thread, so startSplash does not wait for it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                AppUtils.createAllThumbnails();
            }
        }.start();

        startSplash();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // startupHelper stays null when onSplashCreate returned early, hence this check and the
        // one in onRequestPermissionsResult.
        if (startupHelper != null) {
            startupHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (startupHelper != null) {
            startupHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public int getBackgroundResId() {
        return R.mipmap.bg_splash;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.ic_app;
    }

    @Override
    public int getAppNameResId() {
        return R.string.app_name;
    }

    @Override
    public int getSplashDuration() {
        return 0;
    }

    @Override
    public Class getNextActivityClass() {
        return MainActivity.class;
    }

}
