package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Build;

import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.cleanspace.DownloadGlobals;

/**
 * Whether the delegate activity's guide runs before the install guide: when the install guide is
 * on (InstallGuideRules) and this app may not install packages yet.
 */
public class InstallGuideChecker {
    public static boolean shouldShowGuide(DownloadInfoImpl model) {
        Context context = DownloadGlobals.getContext();
        return InstallGuideRules.isInstallGuideEnabled(model)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls();
    }
}
