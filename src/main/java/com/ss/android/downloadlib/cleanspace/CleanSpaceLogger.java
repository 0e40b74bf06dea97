/*
 * Provides a static event-logging entry point that takes a download, a size and two labels.
 */
package com.ss.android.downloadlib.cleanspace;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class CleanSpaceLogger {

    public static void logEvent(DownloadInfo model, long current, String tag, String label) {

    }

}
