package com.ss.android.downloadlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.addownload.compliance.ComplianceManager;
import com.ss.android.downloadlib.guide.install.InstallGuideCallback;

/**
 * Tells the user, over the current activity, that the app's package is installed next; the
 * callback runs when the dialog goes away, or at once without an activity to show it on.
 */
public class InstallGuideDialog {
    public static void show(DownloadInfoImpl model, final InstallGuideCallback callback) {
        Activity activity = ComplianceManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            callback.onComplete();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("即将安装" + (model == null || model.getAppName() == null ? "应用" : model.getAppName()))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onComplete();
                    }
                })
                .show();
    }
}
