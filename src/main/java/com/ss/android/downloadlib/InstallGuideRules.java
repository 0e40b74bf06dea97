package com.ss.android.downloadlib;

import app.download.model.DownloadInfoImpl;

/**
 * Both rules receive the ad model, which can be null.
 */
public class InstallGuideRules {
    public static boolean isInstallGuideEnabled(DownloadInfoImpl model) {
        throw new UnsupportedOperationException();
    }

    public static boolean isInstallGuideRequired(DownloadInfoImpl model) {
        throw new UnsupportedOperationException();
    }
}
