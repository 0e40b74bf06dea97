package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.content.Intent;

/**
 * A notification click of a download that is no ad: its app opens when installed.
 */
public class InstallDialogHelper {
    public static void handleInstalledApp(Context context, String packageName) {
        Intent intent = packageName == null ? null : AppUtils.getLaunchIntent(context, packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
