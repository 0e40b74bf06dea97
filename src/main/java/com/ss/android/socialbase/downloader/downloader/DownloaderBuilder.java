package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

/**
 * The host's set-up of the download engine, handed to Downloader.init. Slots not set keep the
 * engine's defaults.
 */
public class DownloaderBuilder extends ComponentConfig {

    public DownloaderBuilder(Context context) {
        this.appContext = context;
    }

    public DownloaderBuilder setDownloadChecker(app.download.aidl.DownloadChecker checker) {
        this.downloadChecker = checker;
        return this;
    }
}
