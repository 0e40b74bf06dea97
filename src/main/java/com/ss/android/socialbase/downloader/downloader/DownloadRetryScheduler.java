package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's scheduler for retrying a download later, given the delay in seconds and the number of
 * attempts.
 */
public interface DownloadRetryScheduler {
    void scheduleRetry(DownloadInfo info, int delaySeconds, int attempts);
}
