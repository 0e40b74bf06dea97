/*
 * Started-only service that receives notification requests as intents and applies them through the
 * system NotificationManager. The notify action posts the parcelled Notification under the id from
 * the intent, and the cancel action removes it. Any other action does nothing.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Posts and cancels download notifications for DownloadNotificationManager, which sends the
 * notification with its id and status in the intent.
 */
public class DownloadNotificationService extends Service {
    static final String ACTION_NOTIFY = "android.ss.intent.action.DOWNLOAD_NOTIFICATION_NOTIFY";
    static final String ACTION_CANCEL = "android.ss.intent.action.DOWNLOAD_NOTIFICATION_CANCEL";

    @Override
    public IBinder onBind(Intent intent) {
        // No binding: the service is driven only through startService intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handle(intent);
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service with
        // a null intent.
        return START_NOT_STICKY;
    }

    private void handle(Intent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int id = intent.getIntExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA_ID", 0);
        // An id of 0 is the extra's default value and is taken to mean the id is missing.
        if (manager == null || id == 0) {
            return;
        }
        if (ACTION_NOTIFY.equals(intent.getAction())) {
            Notification notification = intent.getParcelableExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA");
            if (notification != null) {
                manager.notify(id, notification);
            }
        } else if (ACTION_CANCEL.equals(intent.getAction())) {
            manager.cancel(id);
        }
    }
}
