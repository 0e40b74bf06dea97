package app.download.aidl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A task's notification checks: intercept a download, handle a notification click, intercept the delete dialog. */
public interface DownloadChecker {
    boolean shouldIntercept(DownloadInfo info);

    boolean onNotificationClick(DownloadInfo info);

    boolean interceptDeleteDialog(DownloadInfo info);
}
