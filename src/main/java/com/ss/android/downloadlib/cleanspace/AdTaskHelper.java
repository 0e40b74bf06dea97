package com.ss.android.downloadlib.cleanspace;

import app.download.builder.api.DownloadTaskInfo;
import app.update.sdk.handler.api.model.UpdateRequest;

class AdTaskHelper {
    /**
     * An ad's own download model (UpdateRequest) marked as an ad.
     */
    static boolean isAdTask(DownloadTaskInfo taskInfo) {
        return taskInfo instanceof UpdateRequest && taskInfo.isAd();
    }
}
