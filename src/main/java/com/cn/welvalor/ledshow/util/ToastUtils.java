/*
 * Shows short toasts through one shared Toast, cancelling the previous toast first so quick
 * messages replace each other instead of queuing.
 */
package com.cn.welvalor.ledshow.util;

import android.widget.Toast;

import com.cn.welvalor.ledshow.MyApp;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(String message) {
        // The cancel runs even for a blank message, so a blank call only clears the current toast.
        if(toast!=null)toast.cancel();
        if (ValidationUtils.isNotBlank(message)) {
            try {
                toast = Toast.makeText(MyApp.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
