/*
 * Callbacks a PermissionRequester reports through; PermissionHelper implements them to choose
 * between granting, asking again and explaining.
 */
package com.cn.welvalor.ledshow.permission.callback;

public interface PermissionCallback {
    public void onAllPermissionsGranted();

    public void onPermissionsChecked(String[] permissions);

    public void onPermissionsRejected(String[] permissions);

    public void onPermissionGranted(String permission);

    public void onPermissionDenied(String permission);

    public void showPermissionRationale(String permission);
}
