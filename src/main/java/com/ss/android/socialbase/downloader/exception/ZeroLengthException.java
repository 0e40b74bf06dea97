package com.ss.android.socialbase.downloader.exception;

/** The server answered with a content length of 0. */
public class ZeroLengthException extends BaseException {
    public ZeroLengthException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
