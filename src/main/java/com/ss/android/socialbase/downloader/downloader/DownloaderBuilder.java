package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import app.download.aidl.DownloadInterceptor;

import com.ss.android.downloadlib.cleanspace.DownloadNotificationHelper;

import java.util.List;

/**
 * The host's set-up of the download engine, handed to Downloader.init. Slots not set keep the
 * engine's defaults.
 */
public class DownloaderBuilder extends ComponentConfig {
    private DownloadNotificationHelper notificationHelper;

    public DownloaderBuilder(Context context) {
        this.appContext = context;
    }

    public DownloaderBuilder setDownloadChecker(app.download.aidl.DownloadChecker checker) {
        this.downloadChecker = checker;
        return this;
    }

    /**
     * The ad layer's notification helper for the tasks it starts (DownloadConfigurator fills in
     * its own when none is set).
     */
    public DownloadNotificationHelper getNotificationHelper() {
        return notificationHelper;
    }

    public DownloaderBuilder setNotificationHelper(DownloadNotificationHelper helper) {
        this.notificationHelper = helper;
        return this;
    }

    /** The engine-wide download hooks (DownloadComponentManager.addDownloadListeners). */
    public List<DownloadInterceptor> getNotifications() {
        return downloadListeners;
    }

    public DownloaderBuilder addNotification(DownloadInterceptor interceptor) {
        downloadListeners.add(interceptor);
        return this;
    }
}
