/*
 * Turns download lifecycle events into updates on per-task notification items held by a shared
 * notification manager. Each event handler defers to the superclass, then calls a helper that
 * looks up the item by task id and falls back to createNotification when none exists. Start is the
 * only event that first attaches an item: it registers a new one with the manager or rebinds the
 * info to an existing one. Subclasses decide how an item is built.
 */
package app.download.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Each event is forwarded to the superclass first, then mapped to a status code: onResume -3,
 * onStop -2, onError -1, onStart 1, onPause 2, onCanceled 11; onSuccess (status 4) updates the
 * progress (see DownloadEventListener for the status each event stands for).
 */
public abstract class NotificationDispatcher extends DownloadEventAdapter implements DownloadEventCallback {

    /**
     * Ignores null info, tasks whose info disallows notifications, and status 4. Otherwise it
     * copies the total and downloaded bytes onto the item, then passes the status, error and
     * boolean flag to updateStatus.
     */
    private void notifyStatus(int status, DownloadInfo info, BaseException e, boolean b) {
        if (info == null) {
            return;
        }
        if (!info.canShowNotification() || status == 4) return;
        com.ss.android.socialbase.downloader.notification.DownloadNotificationItem item = com.ss.android.socialbase.downloader.notification.DownloadNotificationManager.getInstance().getNotificationItem(info.getTaskId());
        if (item == null) {
            item = createNotification();
        }
        item.setTotalBytes(info.getTotalBytes());
        // 状态 -3 时以总字节数作为已下载字节数
        item.setDownloadedBytes(status == -3 ? info.getTotalBytes() : info.getCurBytes());
        item.updateStatus(status, e, b);
    }

    /**
     * A missing item is created and registered with the manager; an existing one is rebound to the
     * current info. Null info and tasks that disallow notifications are ignored.
     */
    private void attachNotification(DownloadInfo info) {
        if (info == null || !info.canShowNotification()) return;
        com.ss.android.socialbase.downloader.notification.DownloadNotificationItem item = com.ss.android.socialbase.downloader.notification.DownloadNotificationManager.getInstance().getNotificationItem(info.getTaskId());
        if (item == null) {
            item = createNotification();
            com.ss.android.socialbase.downloader.notification.DownloadNotificationManager.getInstance().addNotificationItem(item);
        } else {
            item.bindDownloadInfo(info);
        }
    }

    private void notifySuccess(DownloadInfo info) {
        // Acts only when the info itself reports status 4, whichever event triggered the call.
        if (info == null || !info.canShowNotification() || info.getStatus() != 4) {
            return;
        }
        com.ss.android.socialbase.downloader.notification.DownloadNotificationItem item = com.ss.android.socialbase.downloader.notification.DownloadNotificationManager.getInstance().getNotificationItem(info.getTaskId());
        if (item == null) {
            item = createNotification();
        }
        // Progress comes straight from current and total bytes, for example 320 of 500.
        item.updateProgress(info.getCurBytes(), info.getTotalBytes());
    }

    @Override
    public void onSuccess(DownloadInfo info) {
        super.onSuccess(info);
        notifySuccess(info);
    }

    @Override
    public void onResume(DownloadInfo info) {
        super.onResume(info);
        notifyStatus(-3, info, null, false);
    }

    @Override
    public void onStop(DownloadInfo info) {
        super.onStop(info);
        notifyStatus(-2, info, null, false);
    }

    @Override
    public void onError(DownloadInfo info, BaseException e) {
        super.onError(info, e);
        notifyStatus(-1, info, e, false);
    }

    @Override
    public void onStart(DownloadInfo info) {
        super.onStart(info);
        // Attaching runs before the status update, so a newly created item is registered with the
        // manager before notifyStatus looks items up by task id.
        attachNotification(info);
        notifyStatus(1, info, null, true);
    }

    @Override
    public void onPause(DownloadInfo info) {
        super.onPause(info);
        notifyStatus(2, info, null, false);
    }

    /**
     * Supplies a new item whenever the manager has none for a task; all three helpers call it.
     */
    protected abstract com.ss.android.socialbase.downloader.notification.DownloadNotificationItem createNotification();

    @Override
    public void onCanceled(DownloadInfo info) {
        super.onCanceled(info);
        notifyStatus(11, info, null, true);
    }

}
