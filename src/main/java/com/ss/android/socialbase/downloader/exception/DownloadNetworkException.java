package com.ss.android.socialbase.downloader.exception;

/** A failure the task controller reports as a network stop (status -2) instead of a failure. */
public class DownloadNetworkException extends BaseException {
    public DownloadNetworkException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
