/*
 * Declares a callback that turns a count of written bytes into an int result.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface ByteCountChecker {
    int check(long bytesWritten);
}
