/*
 * Keeps notification items by download id and sends show and cancel requests to
 * DownloadNotificationService as startService intents. Each intent carries the id and, for shows,
 * the status and the Notification as extras. Items live in a SparseArray locked on its own
 * monitor. Progress posts are rate-limited per id through lastNotifyTimes. refreshNotification
 * loads the download's info and gives finished downloads visibility 3, which is persisted. It then
 * drops and cancels the notification when the download is over and its visibility is 1 or 3. Id 0
 * is treated as no notification throughout.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import download.log.DownloadLogger;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DownloadNotificationManager {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadNotificationManager instance;
    /**
     * Maps each notification id to the time in milliseconds of its last posted progress update. It
     * is locked on itself.
     */
    private final Map<Integer, Long> lastNotifyTimes = new HashMap();

    private final SparseArray<DownloadNotificationItem> notificationItems = new SparseArray();

    private DownloadNotificationManager() {
        new HashSet();
    }

    public static DownloadNotificationManager getInstance() {
        if (instance == null) {
            synchronized (DownloadNotificationManager.class) {
                if (instance == null) {
                    instance = new DownloadNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Visibility values 1 and 3 count as pending; 3 is the value saveDownloadInfo writes for
     * finished downloads.
     */
    static boolean isStatusPending(int i) {
        return i == 1 || i == 3;
    }

    static boolean isNotificationNeeded(DownloadInfo downloadInfo) {
        return downloadInfo.isDownloadOverStatus() && isStatusPending(downloadInfo.getNotificationVisibility());
    }

    public void cancelNotification(int i) {
        Context context = DownloadComponentManager.getContext();
        // Without an app context or with id 0 the request is dropped silently. Anything thrown by
        // startService is printed and not passed to the caller.
        if (context != null && i != 0) {
            try {
                Intent intent = new Intent(context, DownloadNotificationService.class);
                intent.setAction("android.ss.intent.action.DOWNLOAD_NOTIFICATION_CANCEL");
                intent.putExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA_ID", i);
                context.startService(intent);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public void refreshNotification(int i) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadComponentManager.getContext()).getDownloadInfo(i);
        if (downloadInfo != null) {
            // Order matters: saving first sets visibility 3 on a finished download, so the check
            // that follows sees a pending value and removes it.
            saveDownloadInfo(downloadInfo);
            removeNotificationIfNeeded(downloadInfo);
        }
    }

    public void showNotification(int i, int i2, Notification notification) {
        Context context = DownloadComponentManager.getContext();
        if (context != null && i != 0 && notification != null) {
            // Progress updates are throttled to at most one per second per id
            if (i2 == 4) {
                synchronized (this.lastNotifyTimes) {
                    Long l = (Long) this.lastNotifyTimes.get(Integer.valueOf(i));
                    long currentTimeMillis = System.currentTimeMillis();
                    // Worked example: a last post at 10000 and now 10600 gives a difference of
                    // 600, so the post is dropped. At 11000 the difference is 1000, so it is
                    // posted and the time is stored. Math.abs also limits posts if the clock moves
                    // backwards. Other statuses skip this check and never update the map.
                    if (l != null && Math.abs(currentTimeMillis - l.longValue()) < 1000) {
                        return;
                    }
                    this.lastNotifyTimes.put(Integer.valueOf(i), Long.valueOf(currentTimeMillis));
                }
            }
            try {
                Intent intent = new Intent(context, DownloadNotificationService.class);
                intent.setAction("android.ss.intent.action.DOWNLOAD_NOTIFICATION_NOTIFY");
                intent.putExtra("DOWNLOAD_NOTIFICATION_EXTRA_STATUS", i2);
                intent.putExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA_ID", i);
                intent.putExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA", notification);
                context.startService(intent);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    void saveDownloadInfo(DownloadInfo downloadInfo) {
        DownloadCache downloadConfig = DownloadComponentManager.getDownloadConfig();
        // With no download config nothing is changed or persisted.
        if (downloadConfig == null) {
            return;
        }
        if (downloadInfo.isDownloadOverStatus()) {
            // Only downloads in an over status are changed. The new visibility is set in memory
            // before the database write, so it stays set even if that write throws
            // SQLiteException.
            downloadInfo.setNotificationVisibility(3);
            try {
                downloadConfig.updateDownloadInfo(downloadInfo);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    SparseArray<DownloadNotificationItem> getNotificationItems() {
        SparseArray<DownloadNotificationItem> sparseArray;
        synchronized (this.notificationItems) {
            sparseArray = this.notificationItems;
        }
        return sparseArray;
    }

    public void addNotificationItem(DownloadNotificationItem downloadNotificationItem) {
        if (downloadNotificationItem != null) {
            synchronized (this.notificationItems) {
                // An item with the same id replaces the one already stored.
                this.notificationItems.put(downloadNotificationItem.getNotificationId(), downloadNotificationItem);
            }
        }
    }

    void removeNotificationIfNeeded(DownloadInfo downloadInfo) {
        if (isNotificationNeeded(downloadInfo)) {
            removeNotification(downloadInfo.getTaskId());
        }
    }

    public DownloadNotificationItem removeNotificationItem(int i) {
        if (i == 0) {
            return null;
        }
        synchronized (this.notificationItems) {
            // The lookup and removal run under one lock, so the returned item is exactly the one
            // taken out; null means none was stored.
            DownloadNotificationItem downloadNotificationItem = this.notificationItems.get(i);
            if (downloadNotificationItem != null) {
                this.notificationItems.remove(i);
                DownloadLogger.log("removeNotificationId " + i);
            }
            return downloadNotificationItem;
        }
    }

    public DownloadNotificationItem getNotificationItem(int i) {
        if (i == 0) {
            return null;
        }
        DownloadNotificationItem downloadNotificationItem;
        synchronized (this.notificationItems) {
            downloadNotificationItem = this.notificationItems.get(i);
        }
        return downloadNotificationItem;
    }

    public void removeNotification(int i) {
        // The stored item is dropped first, then the service is asked to cancel the shown
        // notification.
        removeNotificationItem(i);
        if (i != 0) {
            getInstance().cancelNotification(i);
        }
    }
}
