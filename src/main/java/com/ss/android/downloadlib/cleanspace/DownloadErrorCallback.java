/*
 * Turns engine network errors into ad error events: each failing download is mapped to its ad
 * record, and the error is reported under that record's id.
 */
package com.ss.android.downloadlib.cleanspace;

import app.download.aidl.DownloadErrorListener;
import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.AppEventReporter;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Network errors of ad downloads: each is reported against the ad it belongs to.
 */
public class DownloadErrorCallback implements DownloadErrorListener {
    @Override
    public void onError(DownloadInfo info, BaseException e, int connectionTime) {
        DownloadInfoImpl model = AdDownloadModelManager.getInstance().getInfo(info);
        // Downloads that have no ad record are not reported at all.
        if (model != null) {
            AppEventReporter.getInstance().reportError(model.getId(), e);
        }
    }
}
