package com.ss.android.downloadlib;

import app.update.sdk.handler.api.ProgressListener;

import download.log.DownloadLogger;

/**
 * The facade's progress sink (DownloadFacade.getDownloader()): it logs each value.
 */
class DownloaderFactory {
    static ProgressListener createDownloader() {
        return new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                DownloadLogger.log("DownloadFacade", "progress " + progress);
            }
        };
    }
}
