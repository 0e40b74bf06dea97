package com.ss.android.downloadlib.cleanspace;

import app.download.builder.api.DownloadTaskInfo;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.downloadlib.utils.WeakHandler;

import android.os.Message;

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
     * Returns true for a null info and when the status is 0 or -4. Any other value counts as
     * valid.
     */
    public static boolean isInvalidStatus(DownloadInfo downloadInfo) {
        return downloadInfo == null || downloadInfo.getStatus() == 0 || downloadInfo
                .getStatus() == -4;

    }

    @Override
    public void onMessage(Message msg) {
    }

}
