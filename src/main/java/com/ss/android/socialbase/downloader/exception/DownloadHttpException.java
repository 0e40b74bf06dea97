package com.ss.android.socialbase.downloader.exception;

/** A BaseException that also carries the HTTP response code that caused it. */
public class DownloadHttpException extends BaseException {
    private final int responseCode;

    public DownloadHttpException(int errorCode, int responseCode, String errorMessage) {
        super(errorCode, errorMessage);
        this.responseCode = responseCode;
    }

    /** The HTTP response code. */
    public int getResponseCode() {
        return responseCode;
    }
}
