package com.ss.android.socialbase.downloader.exception;

/** What a chunk does after a retryable error: stop here (RETURN) or try again (CONTINUE). */
public enum RetryCheckStatus {
    RETURN,
    CONTINUE
}
