package com.ss.android.downloadlib.cleanspace;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.download.builder.api.DownloadTaskInfo;

import com.ss.android.downloadlib.utils.AppUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Quick apps (hap:// links) that open in place of a download when the device has a quick-app
 * engine.
 */
class QuickAppHelper {
    static boolean isQuickAppSupported(DownloadTaskInfo taskInfo) {
        return taskInfo != null && !TextUtils.isEmpty(taskInfo.getDownloadUrl()) && taskInfo.getDownloadUrl().startsWith("hap://");
    }

    static boolean isQuickAppReady(DownloadInfo info) {
        return AppUtils.canResolveIntent(DownloadGlobals.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app")));
    }
}
