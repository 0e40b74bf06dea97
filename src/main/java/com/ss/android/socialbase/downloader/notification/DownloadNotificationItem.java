/*
 * Holds the state of one download's notification: id, file name, byte counts, status code, retry
 * count and pause flag. Subclasses build the actual Notification in onStatusUpdated, which runs
 * whenever updateStatusIfChanged or updateProgress changes the status. showNotification then
 * passes a built notification, tagged with the current status, to the DownloadNotificationManager
 * singleton.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class DownloadNotificationItem {
    private int notificationId;
    private int retryCount;
    private boolean paused;
    private long downloadedBytes;
    private long startTime;
    private long totalBytes;
    private int status = 0;
    private String fileName;
    protected Notification notification;

    protected void setPaused(boolean z) {
        this.paused = z;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public DownloadNotificationItem(int i, String str) {
        this.notificationId = i;
        this.fileName = str;
    }

    public void updateStatus(int i, BaseException baseException, boolean z) {
        updateStatusIfChanged(i, baseException, z, false);
    }

    public void updateStatusIfChanged(int i, BaseException baseException, boolean z, boolean z2) {
        // The hook runs only when the status really changes or z2 forces it. For example, calling
        // updateStatus(4, ...) twice runs onStatusUpdated once, because updateStatus always passes
        // false for z2.
        if (z2 || this.status != i) {
            this.status = i;
            onStatusUpdated(baseException, z);
        }
    }

    public void setDownloadedBytes(long j) {
        this.downloadedBytes = j;
    }

    public void showNotification(Notification notification) {
        // An id of 0 means no task is bound, so nothing is posted.
        if (this.notificationId != 0 && notification != null) {
            DownloadNotificationManager.getInstance().showNotification(this.notificationId, this.status, notification);
        }
    }

    public void updateProgress(long j, long j2) {
        this.downloadedBytes = j;
        this.totalBytes = j2;
        // The status is set to 4 and the hook is called without the change check, so every
        // progress call re-renders. The manager limits how often status-4 posts reach the service.
        this.status = 4;
        onStatusUpdated(null, false);
    }

    public void bindDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            // Rebinding replaces the id and title with the values from the DownloadInfo. The
            // manager stores items under the id they had when added, so rebinding afterwards does
            // not move the stored entry.
            this.notificationId = downloadInfo.getTaskId();
            this.fileName = downloadInfo.getTitle();
        }
    }

    public abstract void onStatusUpdated(BaseException e, boolean z);

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public void setTotalBytes(long j) {
        this.totalBytes = j;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public int getStatus() {
        return this.status;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getStartTime() {
        // Zero means the time is not yet set. The start time is fixed on the first call to this
        // getter, not when the item is constructed.
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }
        return this.startTime;
    }

    public synchronized void incrementRetryCount() {
        this.retryCount++;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public int getRetryCount() {
        return this.retryCount;
    }
}
