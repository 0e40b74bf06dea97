package com.ss.android.downloadlib;

import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.cleanspace.ModelSaver;

/**
 * Keeps the record of an ad download whose install is about to be handled, so it outlives the
 * process.
 */
public class DownloadMonitor {
    private static final DownloadMonitor INSTANCE = new DownloadMonitor();

    public static DownloadMonitor getInstance() {
        return INSTANCE;
    }

    public void trackModel(DownloadInfoImpl info) {
        ModelSaver.getInstance().save(info);
    }
}
