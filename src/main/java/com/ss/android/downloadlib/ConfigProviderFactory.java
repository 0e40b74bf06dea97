package com.ss.android.downloadlib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.download.builder.api.DownloadListener2;
import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;
import app.update.sdk.handler.api.UpdateDelegate;

import com.ss.android.downloadlib.utils.AppUtils;

/**
 * The facade's settings delegate (DownloadFacade.getSettings()): it opens an ad's uri; downloads
 * and their dialogs stay with the ad layer, so it takes none and shows none.
 */
class ConfigProviderFactory {
    static UpdateDelegate getInstance() {
        return new UpdateDelegate() {
            @Override
            public boolean handleUri(Context context, Uri uri, DownloadTaskInfo taskInfo, PackageInfo2 configInfo, TaskConfig arguments) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AppUtils.canResolveIntent(context, intent)) {
                    return false;
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleDownload(Context context, long taskId, String packageUrl, DownloadListener2 listener, int extras) {
                return false;
            }

            @Override
            public Dialog showDialog(Context context, String title, boolean isDownloadComplete, DownloadTaskInfo taskInfo, PackageInfo2 configInfo, TaskConfig arguments, DownloadListener2 listener, int status) {
                return null;
            }
        };
    }
}
