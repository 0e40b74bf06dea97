package com.ss.android.socialbase.downloader.exception;

/** A wifi-only task found itself off wifi while writing. */
public class WifiOnlyException extends BaseException {
    public WifiOnlyException() {
        super(1013, "only wifi can download");
    }
}
