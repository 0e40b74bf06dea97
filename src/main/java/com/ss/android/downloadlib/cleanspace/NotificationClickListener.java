package com.ss.android.downloadlib.cleanspace;

import android.util.SparseIntArray;

import app.download.builder.model.DownloadProgress;

/**
 * The percent shown for an ad download never goes back while it runs (a restart from a backup url
 * or a chunk retry would otherwise show a drop).
 */
class NotificationClickListener {
    private static final SparseIntArray shown = new SparseIntArray();

    /**
     * A finished, failed or canceled download starts over at its next run.
     */
    static synchronized void reportProgress(int taskId, DownloadProgress progress) {
        if (progress.status == -3 || progress.status == -1 || progress.status == -4) {
            shown.delete(taskId);
        }
    }

    static synchronized int calculateProgress(int taskId, int percent) {
        int value = Math.max(shown.get(taskId, 0), percent);
        shown.put(taskId, value);
        return value;
    }
}
