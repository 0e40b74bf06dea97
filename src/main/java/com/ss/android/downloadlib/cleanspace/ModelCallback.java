package com.ss.android.downloadlib.cleanspace;

import app.download.model.DownloadInfoImpl;

/**
 * Called on the main thread with the resolved record of an ad download (null if it has none).
 */
interface ModelCallback {
    void onResolved(DownloadInfoImpl resolved);
}
