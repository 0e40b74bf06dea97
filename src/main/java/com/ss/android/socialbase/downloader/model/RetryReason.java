package com.ss.android.socialbase.downloader.model;

/** Why a download is tried again: the same url after a failure, or the next backup url. */
public enum RetryReason {
    RETRY,
    BACKUP_URL
}
