package com.ss.android.socialbase.downloader.exception;

/** The task may only run on wifi and wifi is not connected. */
public class WifiNotReadyException extends BaseException {
    public WifiNotReadyException() {
        super(1013, "network not allowed: the task waits for wifi");
    }
}
