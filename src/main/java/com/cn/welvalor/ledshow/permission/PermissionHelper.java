/*
 * Runs a runtime permission request through a PermissionRequester and turns its callbacks into one
 * granted-or-cancelled result for a PermissionListener. The host activity must forward
 * onRequestPermissionsResult and onActivityResult to this helper. When a permission is denied and
 * a rationale is wanted, a non-cancelable popup offers to open the app's settings screen. Coming
 * back from that screen with request code 3003 runs the whole request again.
 */
package com.cn.welvalor.ledshow.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.permission.callback.PermissionCallback;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.view.BasePopup;

public class PermissionHelper implements PermissionCallback {
    private Activity activity;
    private String[] permissions;
    /**
     * Rationale message string resource IDs, matched to permissions by index; a permission whose
     * index is past the end of this array adds no text.
     */
    private int[] messageIds;
    private PermissionRequester requester;
    private PermissionListener listener;
    /**
     * Built on the first rationale and reused; later rationales only replace its message before
     * showing it again.
     */
    private BasePopup dialog;

    public PermissionHelper(Activity activity, PermissionListener listener,
                            String[] permissions, int[] messageIds) {
        this.activity = activity;
        this.listener = listener;
        this.permissions = permissions;
        this.messageIds = messageIds;
        this.requester = PermissionRequester.create(activity, this);
    }

    public void requestPermissions() {
        requester.setShowRationale(true).request(permissions);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3003 is the request code used when the app settings screen is opened
        if (requestCode == 3003) {
            requestPermissions();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        requester.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
    }

    @Override
    public void onPermissionsChecked(String[] checkedPermissions) {
        // The request counts as finished only when the last checked permission equals the last
        // permission this helper asks for; any other last entry starts a new request.
        if (checkedPermissions[checkedPermissions.length - 1].equals(permissions[permissions.length - 1])) {
            if (listener != null)
                listener.onGranted();
        } else {
            requestPermissions();
        }
    }

    @Override
    public void onPermissionsRejected(String[] rejected) {
    }

    @Override
    public void onPermissionGranted(String permission) {
        if (listener != null)
            listener.onGranted();
    }

    @Override
    public void onPermissionDenied(String permission) {
        // Hands the denial back to the requester, which decides whether showPermissionRationale is
        // called.
        requester.handleDenied(permission);
    }

    @Override
    public void showPermissionRationale(String permission) {
        StringBuilder builder = new StringBuilder();
        boolean matched = false;
        for (int i = 0; i < permissions.length; i++) {
            // From the denied permission onward, that permission and each later one add their
            // message. With {storage, phone}, denying phone gives "phone text\n" and denying
            // storage gives "storage text\nphone text\n".
            if (permissions[i].equals(permission) || matched) {
                if (i < messageIds.length) {
                    builder.append(MyApp.getInstance().getString(messageIds[i]));
                    matched = true;
                }
            }
            // A newline follows each pass of the loop once any text exists, so the message always
            // ends with one.
            if (!"".equals(builder.toString())) {
                builder.append("\n");
            }
        }
        if (activity != null) {
            showRationaleDialog(builder.toString());
        }
    }

    @Override
    public void onAllPermissionsGranted() {
        if (listener != null)
            listener.onGranted();
    }

    private void showRationaleDialog(String msg) {
        if (dialog == null) {
            dialog = new BasePopup(activity);
            dialog.setCancelable(false);
            dialog.setTitle(MyApp.getInstance().getString(R.string.txt_hint_permissions_need));
            dialog.setPositiveButton(MyApp.getInstance().getString(R.string.txt_to_open), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    openAppSettings();
                }
            });
            dialog.setNegativeButton(MyApp.getInstance().getString(R.string.txt_close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Closing the rationale ends the flow through onCancelled rather than asking
                    // again.
                    if (listener != null)
                        listener.onCancelled();
                }
            });
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    private void openAppSettings() {
        if (activity != null) {
            Intent intent = AppUtils.createAppSettingsIntent();
            // The same request code is checked in onActivityResult, which re-runs the request on
            // return.
            activity.startActivityForResult(intent, 3003);
        }
    }
}
