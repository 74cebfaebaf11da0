/*
 * Receives the download SDK's global callbacks and turns each download state into one notification
 * per download. Every state starts from builder(), adds its own text and buttons, and posts
 * through notify(), which replaces the earlier notice because the id stays the same. Each button
 * is a PendingIntent for AppDownloadService that carries the action code, the download id and the
 * internal status key.
 */
package com.welvalor.technology.util.tt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bytedance.sdk.openadsdk.TTAppDownloadInfo;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;

/**
 * Shows each ad app download as a notification (id = download id) whose buttons send
 * AppDownloadService an action: 0 clear, 1 pause, 2 resume, 3 clear and change status (retry or
 * install), 4 cancel the download.
 */
public class AppDownloadListener implements TTGlobalAppDownloadListener {

    private static final String CHANNEL_ID = "ad_download";

    private Context context;

    public AppDownloadListener(Context context) {
        // The application context is kept, so the listener holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onDownloadActive(TTAppDownloadInfo info) {
        // The percentage is computed in long before dividing, e.g. 30 MB of 120 MB gives 25. An
        // unknown total (0 or less) shows 0 with an indeterminate bar.
        int progress = info.getTotalBytes() <= 0 ? 0 : (int) (100L * info.getCurrBytes() / info.getTotalBytes());
        notify(info, builder(info, "下载中 " + progress + "%")
                .setProgress(100, progress, info.getTotalBytes() <= 0)
                .setOngoing(true)
                .addAction(0, "暂停", action(info, 1))
                .addAction(0, "取消", action(info, 4)));
    }

    @Override
    public void onDownloadPaused(TTAppDownloadInfo info) {
        notify(info, builder(info, "已暂停")
                .addAction(0, "继续", action(info, 2))
                .addAction(0, "取消", action(info, 4)));
    }

    @Override
    public void onDownloadFailed(TTAppDownloadInfo info) {
        notify(info, builder(info, "下载失败")
                .setDeleteIntent(action(info, 0))
                .addAction(0, "重试", action(info, 3)));
    }

    @Override
    public void onDownloadFinished(TTAppDownloadInfo info) {
        notify(info, builder(info, "下载完成")
                .setContentIntent(action(info, 3))
                .addAction(0, "安装", action(info, 3)));
    }

    @Override
    public void onInstalled(TTAppDownloadInfo info) {
        notify(info, builder(info, "已安装")
                .setContentIntent(action(info, 0)));
    }

    private NotificationCompat.Builder builder(TTAppDownloadInfo info, String text) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(info.getAppName())
                .setContentText(text);
    }

    // The service intent for one button; the request code keeps each download's actions apart
    private PendingIntent action(TTAppDownloadInfo info, int action) {
        Intent intent = new Intent(context, AppDownloadService.class)
                .putExtra("action", action)
                .putExtra("id", info.getId())
                .putExtra("internalStatusKey", info.getInternalStatusKey());
        // Five request codes per download, one for each action 0 to 4; e.g. id 7 gives 35 to 39.
        // Intents that differ only in extras match the same PendingIntent, so distinct codes keep
        // FLAG_UPDATE_CURRENT from overwriting another button's extras.
        return PendingIntent.getService(context, (int) info.getId() * 5 + action, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void notify(TTAppDownloadInfo info, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26 on; repeating the call for an existing id adds no
            // second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = builder.build();
        manager.notify((int) info.getId(), notification);
    }
}
