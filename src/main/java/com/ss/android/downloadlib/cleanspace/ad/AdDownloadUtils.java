package com.ss.android.downloadlib.cleanspace.ad;

import com.ss.android.downloadlib.cleanspace.AdDownloadModelManager;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

/**
 * The quiet clean's own steps: the app's cache files, the ad models and the current download.
 */
public class AdDownloadUtils {

    public static void clearCache() {
        delete(DownloadGlobals.getContext().getCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file == null ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self && file != null) {
            file.delete();
        }
    }

    public static void refreshModels() {
        AdDownloadModelManager.getInstance().init();
    }

    /**
     * A download whose file the clean removed is dropped from the engine's records.
     */
    public static void restoreDownloadInfo(DownloadInfo info) {
        if (info != null && info.getTargetFilePath() != null && !new File(info.getTargetFilePath()).exists()) {
            Downloader.getInstance(DownloadGlobals.getContext()).removeTask(info.getTaskId());
        }
    }
}
