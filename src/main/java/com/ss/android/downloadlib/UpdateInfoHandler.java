/*
 * Before install, copies the ad model's link mode onto the DownloadInfo when both the info and a
 * model for it exist. It then completes any non-null callback straight away, so it never holds up
 * the HandlerChain.
 */
package com.ss.android.downloadlib;

import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.cleanspace.AdDownloadModelManager;
import com.ss.android.socialbase.appdownloader.InstallCallback;
import com.ss.android.socialbase.appdownloader.InstallExecutor;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class UpdateInfoHandler implements InstallExecutor {
    @Override
    public void handleDownloadStart(DownloadInfo info, InstallCallback callback) {
        if (info != null) {
            DownloadInfoImpl model = AdDownloadModelManager.getInstance().getAdModel(info);
            if (model != null) {
                info.setLinkMode(model.getLinkMode());
            }
        }
        if (callback != null) {
            callback.onComplete();
        }
    }
}
