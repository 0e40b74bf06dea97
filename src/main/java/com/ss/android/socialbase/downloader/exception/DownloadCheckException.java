package com.ss.android.socialbase.downloader.exception;

/** A byte count check after the download failed (curBytes or totalBytes wrong). */
public class DownloadCheckException extends BaseException {
    public DownloadCheckException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
