/*
 * Holds back the install step until up to two guide steps have finished. If an ad model is found
 * and InstallGuideChecker.shouldShowGuide agrees, TTDelegateActivity.showGuide runs first and
 * showInstallGuide follows when it completes; otherwise showInstallGuide runs directly.
 * showInstallGuide opens InstallGuideDialog only when install_guide_enable equals 1 and the app is
 * not yet installed; otherwise it completes right away. The caller's callback fires after the last
 * step.
 */
package com.ss.android.downloadlib;

import app.download.model.DownloadInfoImpl;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.cleanspace.AdDownloadModelManager;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.guide.install.InstallGuideCallback;
import com.ss.android.socialbase.appdownloader.InstallCallback;
import com.ss.android.socialbase.appdownloader.InstallExecutor;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class InstallGuideHandler implements InstallExecutor {
    private void showInstallGuide(DownloadInfo info, @NonNull final InstallGuideCallback callback) {
        DownloadInfoImpl model = AdDownloadModelManager.getInstance().getAdModel(info);
        // Both checks are always evaluated.
        boolean guideEnabled = InstallGuideRules.isInstallGuideEnabled(model);
        boolean guideRequired = InstallGuideRules.isInstallGuideRequired(model);
        if (guideEnabled && guideRequired) {
            InstallGuideDialog.show(model, new InstallGuideCallback() {
                @Override
                public void onComplete() {
                    callback.onComplete();
                }
            });
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void handleDownloadStart(DownloadInfo info, final InstallCallback callback) {
        final DownloadInfo downloadInfoTemp = info;
        handleInstallGuide(downloadInfoTemp, new InstallGuideCallback() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    public void handleInstallGuide(DownloadInfo info, @NonNull final InstallGuideCallback callback) {
        DownloadInfoImpl model = AdDownloadModelManager.getInstance().getAdModel(info);
        // A null model goes straight to showInstallGuide, where both rules return false for null,
        // so the callback completes without any dialog.
        if (model == null || !InstallGuideChecker.shouldShowGuide(model)) {
            showInstallGuide(info, callback);
        } else {
            final DownloadInfo info1 = info;
            TTDelegateActivity.showGuide(model, new InstallGuideCallback() {
                @Override
                public void onComplete() {
                    showInstallGuide(info1, callback);
                }
            });
        }

    }
}
