/*
 * Final outcome of a PermissionHelper request: granted, or rationale closed.
 */
package com.cn.welvalor.ledshow.permission;

public interface PermissionListener {
    /**
     * 取消时
     */
    void onCancelled();

    /**
     * 允许时
     */
    void onGranted();
}
