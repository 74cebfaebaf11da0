/*
 * Wraps the runtime-permission flow for one Activity: call create, optionally setShowRationale,
 * then request, and the activity must forward its onRequestPermissionsResult here. request asks
 * only for the missing permissions, or reports success at once. The result handler reports the
 * first denied permission to onPermissionDenied, and handleDenied then turns that into a rationale
 * or a rejection, depending on the flag.
 */
package com.cn.welvalor.ledshow.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.cn.welvalor.ledshow.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for runtime permissions and reports the outcome to a PermissionCallback: all
 * granted ends in onAllPermissionsGranted, a denial in onPermissionDenied for the first denied
 * permission.
 */
public class PermissionRequester {
    /**
     * Fixed code that lets onRequestPermissionsResult ignore the results of other requests made by
     * the same activity.
     */
    private static final int REQUEST_CODE = 3002;
    private Activity activity;
    private PermissionCallback callback;
    private boolean showRationale;

    private PermissionRequester(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static PermissionRequester create(Activity activity, PermissionCallback callback) {
        return new PermissionRequester(activity, callback);
    }

    /**
     * With true, a denied permission is handed to showPermissionRationale.
     */
    public PermissionRequester setShowRationale(boolean showRationale) {
        this.showRationale = showRationale;
        return this;
    }

    /**
     * Only the permissions not yet granted are asked for.
     */
    public void request(String[] permissions) {
        // Example: asking for camera and storage with camera already granted sends only storage;
        // if everything is granted, no dialog appears and onAllPermissionsGranted runs before
        // request returns.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onAllPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request comes back with no results and reports nothing.
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        // Stops at the first denial, so later denied permissions are not reported.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionDenied(permissions[i]);
                return;
            }
        }
        callback.onAllPermissionsGranted();
    }

    /**
     * Called back by the callback for a denied permission.
     */
    public void handleDenied(String permission) {
        // Both branches pass on only this one permission.
        if (showRationale) {
            callback.showPermissionRationale(permission);
        } else {
            callback.onPermissionsRejected(new String[]{permission});
        }
    }
}
