package com.ss.android.socialbase.downloader.downloader;

/** Gives a download its task id from its url and save path (DownloadComponentManager.lookupTaskId). */
public interface DownloadErrorCallback {
    int getTaskId(String url, String savePath);
}
