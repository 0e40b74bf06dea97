package com.ss.android.downloadlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.cleanspace.AdDownloadModel;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.downloadlib.utils.AppUtils;
import com.ss.android.socialbase.appdownloader.InstallQueueManager;

/**
 * What an ad's click does once its app is there: open the installed app, install the downloaded
 * package, or show the app in the market.
 */
public class DownloadActionHandler {

    /**
     * A notification click of an ad download: the installed app opens, else its package installs.
     */
    public static void handleModel(DownloadInfoImpl model) {
        Context context = DownloadGlobals.getContext();
        if (!openApp(context, model.getPackageName())) {
            InstallQueueManager.getInstance().install(context, model.getDownloadId(), true);
        }
    }

    public static boolean handleInstall(AdDownloadModel model) {
        return openApp(DownloadGlobals.getContext(), model.taskInfo.getVersion());
    }

    public static boolean handleMarket(AdDownloadModel model, int type) {
        Context context = DownloadGlobals.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + model.taskInfo.getVersion()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!AppUtils.canResolveIntent(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    private static boolean openApp(Context context, String packageName) {
        Intent intent = AppUtils.getLaunchIntent(context, packageName);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
