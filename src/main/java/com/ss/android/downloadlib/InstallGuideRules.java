package com.ss.android.downloadlib;

import app.download.config.ConfigProvider;
import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.utils.AppUtils;

/**
 * Both rules receive the ad model, which can be null.
 */
public class InstallGuideRules {
    /**
     * The setting install_guide_enable (1) in the model's extras, else in the global settings.
     */
    public static boolean isInstallGuideEnabled(DownloadInfoImpl model) {
        return model != null && ConfigProvider.ofJson(model.getExtras()).getInt("install_guide_enable", 0) == 1;
    }

    /**
     * Whether the model's app still has to be installed: not installed in the version asked for.
     */
    public static boolean isInstallGuideRequired(DownloadInfoImpl model) {
        return model != null && !AppUtils.isDownloadInstalled(model);
    }
}
