package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

/**
 * Helpers of the app download layer's install and UI steps.
 */
public class ApkInstallHelper {

    /**
     * The answer of a permission request.
     */
    public interface ActionCallback {
        void onGranted();

        void onDenied();
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Hands the downloaded APK of the download id to the system installer. 1 when the installer
     * was started, 0 when the download or its file is missing or no installer answers.
     */
    public static int installWithoutQueue(Context context, int downloadId, boolean force) {
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(downloadId);
        if (info == null) {
            return 0;
        }
        File apk = new File(info.getSavePath(), info.getName());
        if (!apk.isFile()) {
            return 0;
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ttdownloader.fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * What a download's status means for its ad's listeners: 1 running, 2 paused, 3 ended
     * (canceled -4, failed -1 or finished -3).
     */
    public static int toInstallResult(int status) {
        if (status == -2) {
            return 2;
        }
        if (status == -4 || status == -1 || status == -3) {
            return 3;
        }
        return 1;
    }

    /**
     * The package info read from the downloaded archive savePath/name, or null when there is no
     * such file or it is no APK.
     */
    public static PackageInfo getApkPackageInfo(Context context, DownloadInfo info, String savePath, String name) {
        File apk = new File(savePath, name);
        if (!apk.isFile()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
    }
}
