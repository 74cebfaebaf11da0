/*
 * Runs as a started service that applies download actions sent by intent to the ad SDK's global
 * download controller and to its notifications. Each intent carries an action code, a download id
 * and a status key. Codes 1 and 2 change the download status. Code 0 cancels the notification, 3
 * cancels it and changes the status, and 4 removes the task and then cancels the notification.
 */
package com.welvalor.technology.util.tt;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;

public class AppDownloadService extends Service {
    public AppDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through startService intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The return value is whatever the base Service gives by default.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing action defaults to 0, which only cancels the notification; missing id and
            // key default to -1.
            int action = intent.getIntExtra("action",0);
            long id = intent.getLongExtra("id",-1);
            int internalStatusKey = intent.getIntExtra("internalStatusKey",-1);
            // Calling the one-argument getManager runs the SDK setup if nothing has run it yet,
            // using whatever app id was stored earlier.
            TTAdManager adManager = TTAdManagerHolder.getManager(getApplicationContext());
            TTGlobalAppDownloadController downloadController = adManager.getGlobalAppDownloadController(getApplicationContext());
            switch (action) {
                case 1:
                case 2:
                    downloadController.changeDownloadStatus(internalStatusKey, id);
                    break;
                case 0:
                    cancelNotification(id);
                    break;
                case 3:
                    cancelNotification(id);
                    downloadController.changeDownloadStatus(internalStatusKey, id);
                    break;
                case 4:
                    downloadController.removeDownloadTask(id);
                    cancelNotification(id);
                    break;

            }
        }
    }

    // The notification id is the download id truncated to int
    private void cancelNotification(long id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel((int) id);
    }
}
