package com.ss.android.socialbase.appdownloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * One step run when a download starts (HandlerChain, UpdateInfoHandler, InstallGuideHandler); it
 * calls the callback when done.
 */
public interface InstallExecutor {
    void handleDownloadStart(DownloadInfo info, InstallCallback callback);
}
