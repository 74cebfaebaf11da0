/*
 * Preset PermissionHelper that asks for external storage write access and phone state access.
 */
package com.cn.welvalor.ledshow.permission;

import android.Manifest;
import android.app.Activity;

import com.cn.welvalor.ledshow.R;

public class StoragePermissionHelper extends PermissionHelper {
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public StoragePermissionHelper(Activity activity, PermissionListener listener) {
        // The message IDs follow the order of PERMISSIONS, because rationale text is matched to
        // permissions by index.
        super(activity, listener, PERMISSIONS,
                new int[]{R.string.open_storage_permit, R.string.open_read_phone_state_permit});
    }
}
