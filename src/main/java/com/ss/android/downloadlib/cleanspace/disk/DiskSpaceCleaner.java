package com.ss.android.downloadlib.cleanspace.disk;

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
}
