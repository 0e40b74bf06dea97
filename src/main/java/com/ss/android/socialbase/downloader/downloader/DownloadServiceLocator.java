package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

/** Finds the services the engine hands work to; the retry scheduler is the one the host set. */
public class DownloadServiceLocator {
    private static volatile DownloadServiceLocator instance;

    private DownloadServiceLocator() {
    }

    public static DownloadServiceLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadServiceLocator.class) {
                if (instance == null) {
                    instance = new DownloadServiceLocator();
                }
            }
        }
        return instance;
    }

    public DownloadRetryScheduler getRetryScheduler() {
        return DownloadComponentManager.getDownloadLogger();
    }
}
