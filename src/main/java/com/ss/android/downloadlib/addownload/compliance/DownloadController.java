package com.ss.android.downloadlib.addownload.compliance;

import app.download.builder.api.DownloadTaskInfo;

import com.ss.android.downloadlib.cleanspace.AdDownloadModel;

/**
 * Whether an ad's download must wait for its compliance dialog (app info, permissions, privacy).
 */
public class DownloadController {
    private static final DownloadController INSTANCE = new DownloadController();

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    public boolean shouldBlockDownload(DownloadTaskInfo taskInfo) {
        return taskInfo.isAd();
    }

    /**
     * The ad asks for the dialog and the host put its app info.
     */
    public boolean shouldBlockAd(AdDownloadModel model) {
        return model.eventConfig != null && model.eventConfig.isEnableShowComplianceDialog()
                && AppInfoManager.getInstance().get(model.id) != null;
    }
}
