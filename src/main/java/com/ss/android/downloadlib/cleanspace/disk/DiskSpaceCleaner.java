package com.ss.android.downloadlib.cleanspace.disk;

import com.ss.android.downloadlib.cleanspace.CleanSpaceDownloadTask;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import lib.download.sdk.component.core.listener.RangeChecker;

/**
 * Attached to an ad download when clear_space_use_disk_handler is 1; it learns the task id once
 * the download has started.
 */
public class DiskSpaceCleaner implements RangeChecker {
    private volatile int downloadId;

    public void recordDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /** The range's size goes to the clean-space check; true when its window takes it. */
    @Override
    public boolean checkRange(long start, long end, Runnable callback) {
        DownloadInfo info = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
        return info != null && CleanSpaceDownloadTask.checkCleanSpaceForDownload(info, end - start);
    }
}
