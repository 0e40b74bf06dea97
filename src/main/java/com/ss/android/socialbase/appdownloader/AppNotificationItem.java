/*
 * Builds and posts the system notification for one download task each time its status changes. The
 * title comes from the file name, a progress bar shows while the task runs, and a tap starts
 * DownloadHandlerService with the task's notification id. On API 26 and later the notification
 * channel is created before the builder on every update, since notifications there need a channel.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationItem;

/**
 * The notification of an ad download: its file name, and its progress while it runs (status 1
 * started, 4 progress, -2 paused, -1 failed, -3 finished); a tap is handed to DownloadHandlerService.
 */
class AppNotificationItem extends DownloadNotificationItem {
    /**
     * Serves as both the id and the visible name of the channel; low importance keeps the frequent
     * updates silent.
     */
    private static final String CHANNEL = "app_download";

    AppNotificationItem(int taskId, String fileName) {
        super(taskId, fileName);
    }

    @Override
    public void onStatusUpdated(BaseException e, boolean z) {
        Context context = DownloadComponentManager.getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Only statuses 1 and 4 count as running; every other status gets the done icon, no
        // ongoing flag and no progress bar.
        boolean running = getStatus() == 1 || getStatus() == 4;
        // Guards against an unknown size. For example, 512 of 2048 bytes gives 25, while a total
        // of 0 or less gives 0 instead of dividing by zero.
        int percent = getTotalBytes() > 0 ? (int) (getDownloadedBytes() * 100 / getTotalBytes()) : 0;
        builder.setContentTitle(getFileName())
                .setSmallIcon(running ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                .setOngoing(running)
                .setProgress(running ? 100 : 0, percent, running && getTotalBytes() <= 0)
                .setContentIntent(PendingIntent.getService(context, getNotificationId(),
                        new Intent(context, DownloadHandlerService.class).setAction("android.ss.intent.action.DOWNLOAD_CLICK")
                                .putExtra("extra_click_download_ids", getNotificationId()),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        showNotification(builder.build());
    }
}
