package com.ss.android.downloadlib;

import app.download.aidl.DownloadInterceptor;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The engine-wide download hook the ad layer adds when the host gave none: it lets every download
 * through.
 */
class DefaultDownloadNotification implements DownloadInterceptor {
    @Override
    public boolean shouldIntercept(DownloadInfo info) {
        return false;
    }

    @Override
    public void intercept(DownloadInfo info) {
    }
}
