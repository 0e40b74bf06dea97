/*
 * Declares no methods and is an empty interface in this package.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface ProcessCallback {
}
