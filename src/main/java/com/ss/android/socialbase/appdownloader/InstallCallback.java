package com.ss.android.socialbase.appdownloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Answer of an install step: onComplete continues the chain of install executors; onInstallStart
 * tells the install callback that a downloaded package goes to the installer.
 */
public interface InstallCallback {
    void onComplete();

    default void onInstallStart(DownloadInfo info) {
    }
}
