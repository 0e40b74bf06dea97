package app.download.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Each event is forwarded to the superclass first, then mapped to a status code: started -3,
 * prepared -2, failed -1, resumed 1, progress 2, canceled 11.
 */
public abstract class NotificationDispatcher extends DownloadEventAdapter implements DownloadEventCallback {

    private void notifyStatus(int status, DownloadInfo info, BaseException e, boolean b) {
        if (info == null) {
            return;
        }
        // Status 4 is ignored here. Completion is handled only by notifySuccess, which requires
        // the info's own status to be 4.
        if (!info.OooO0o0() || status == 4) return;
        com.ss.android.socialbase.downloader.notification.OooO00o item = com.ss.android.socialbase.downloader.notification.OooO0O0.OooO00o().OooOO0o(info.Ooooo0o());
        if (item == null) {
            item = createNotification();
        }
        item.OooOO0O(info.o0000O00());
        // 状态 -3 时以总字节数作为已下载字节数
        item.OooO0Oo(status == -3 ? info.o0000O00() : info.OooOooo());
        item.OooO0O0(status, e, b);
    }

    /**
     * When no item is found, a new one is created and handed to the shared instance. Otherwise
     * info is passed to the existing item.
     */
    private void attachNotification(DownloadInfo info) {
        if (info == null || !info.OooO0o0()) return;
        com.ss.android.socialbase.downloader.notification.OooO00o item = com.ss.android.socialbase.downloader.notification.OooO0O0.OooO00o().OooOO0o(info.Ooooo0o());
        if (item == null) {
            item = createNotification();
            com.ss.android.socialbase.downloader.notification.OooO0O0.OooO00o().OooO0o0(item);
        } else {
            item.OooO0oo(info);
        }
    }

    private void notifySuccess(DownloadInfo info) {
        if (info == null || !info.OooO0o0() || info.o00000O0() != 4) {
            return;
        }
        com.ss.android.socialbase.downloader.notification.OooO00o item = com.ss.android.socialbase.downloader.notification.OooO0O0.OooO00o().OooOO0o(info.Ooooo0o());
        if (item == null) {
            item = createNotification();
        }
        item.OooO0o0(info.OooOooo(), info.o0000O00());
    }

    @Override
    public void onCompleted(DownloadInfo info) {
        super.onCompleted(info);
        notifySuccess(info);
    }

    @Override
    public void onStarted(DownloadInfo info) {
        super.onStarted(info);
        notifyStatus(-3, info, null, false);
    }

    @Override
    public void onPrepared(DownloadInfo info) {
        super.onPrepared(info);
        notifyStatus(-2, info, null, false);
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
        super.onFailed(info, e);
        notifyStatus(-1, info, e, false);
    }

    @Override
    public void onResumed(DownloadInfo info) {
        super.onResumed(info);
        // The item is attached first so that status 1 is applied to a current item.
        attachNotification(info);
        notifyStatus(1, info, null, true);
    }

    @Override
    public void onProgress(DownloadInfo info) {
        super.onProgress(info);
        notifyStatus(2, info, null, false);
    }

    protected abstract com.ss.android.socialbase.downloader.notification.OooO00o createNotification();

    @Override
    public void onCanceled(DownloadInfo info) {
        // Canceling sends status 11 with the flag true, as resuming does.
        notifyStatus(11, info, null, true);
    }

}
