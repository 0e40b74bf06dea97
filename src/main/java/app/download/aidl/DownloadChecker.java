package app.download.aidl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Decides about a download's notification: whether it is intercepted, what its click does and
 * whether its delete dialog is intercepted. Each answer is true when this checker handled it.
 */
public interface DownloadChecker {
    boolean shouldIntercept(DownloadInfo info);

    boolean onNotificationClick(DownloadInfo info);

    boolean interceptDeleteDialog(DownloadInfo info);
}
