package com.ss.android.socialbase.downloader.exception;

/** A reserved single download was paused while writing. */
public class BackUpPausedException extends BaseException {
    public BackUpPausedException() {
        super(1074, "backup paused: the reserved single download was paused");
    }
}
