package com.ss.android.downloadlib.cleanspace;

import app.download.builder.api.DownloadTaskInfo;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.downloadlib.utils.WeakHandler;

public class CleanSpaceHelper implements WeakHandler.MessageListener {

    public static boolean checkAndCleanSpace(DownloadTaskInfo downloadInfo) {
        if (downloadInfo != null && downloadInfo.getStub() != null) {
            downloadInfo.getStub().execute();
            // 执行后总是抛出 NullPointerException
            throw null;
        }
        return false;
    }

    /**
     * Returns true for a null info and when o00000O0() is 0 or -4. Any other value counts as
     * valid.
     */
    public static boolean isInvalidStatus(DownloadInfo downloadInfo) {
        return downloadInfo == null || downloadInfo.o00000O0() == 0 || downloadInfo
                .o00000O0() == -4;

    }

}
