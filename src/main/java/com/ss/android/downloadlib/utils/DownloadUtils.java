package com.ss.android.downloadlib.utils;

import app.download.builder.api.DownloadTaskInfo;
import app.download.config.ConfigProvider;

import org.json.JSONObject;

/**
 * The ad layer's reads of download settings. An ad's own settings travel in its task info's
 * metadata JSON (they become the engine task's extra JSON); a started download's settings are read
 * by its engine id, falling back to the global settings.
 */
public class DownloadUtils {

    public static ConfigProvider getConfig(DownloadTaskInfo taskInfo) {
        return ConfigProvider.ofJson(taskInfo == null ? null : taskInfo.getMetadataJson());
    }

    public static ConfigProvider getTaskConfig(DownloadTaskInfo taskInfo) {
        return getConfig(taskInfo);
    }

    public static JSONObject buildExtraJson(DownloadTaskInfo taskInfo) {
        return taskInfo.getMetadataJson();
    }

    /**
     * 0 keeps the default directory; 1-4 choose the app's own directories (AppDownloadController).
     */
    public static int getStoragePolicy(ConfigProvider config) {
        return config.getInt("download_dir_policy", 0);
    }

    /**
     * 0 checks storage access before the start.
     */
    public static int getStartState(DownloadTaskInfo taskInfo) {
        return getConfig(taskInfo).getInt("download_start_state", 0);
    }

    public static boolean isCleanSpaceEnabled(int downloadId) {
        return ConfigProvider.getConfig(downloadId).getInt("clean_space_enable", 0) == 1;
    }

    public static boolean isNeedCheckSpace(int downloadId) {
        return ConfigProvider.getConfig(downloadId).getInt("clean_space_check_before_download", 1) == 1;
    }

    /**
     * How long (ms) the check waits for the apk size before it lets the download go.
     */
    public static long getMinFreeSpace(int downloadId) {
        return ConfigProvider.getConfig(downloadId).getLong("clean_space_wait_time", 0L);
    }

    public static double getSizeMultiplier(int downloadId) {
        return ConfigProvider.getConfig(downloadId).getDouble("clean_space_size_multiplier", 0.0);
    }

    public static long getExtraSpace(int downloadId) {
        return ConfigProvider.getConfig(downloadId).getLong("clean_space_extra_bytes", 0L);
    }

    public static boolean shouldRequestApkSize(int downloadId) {
        return ConfigProvider.getConfig(downloadId).getInt("clean_space_request_apk_size", 0) == 1;
    }

    public static boolean shouldCleanAfterDownload(int downloadId) {
        return ConfigProvider.getConfig(downloadId).getInt("clean_space_restore_current", 0) == 1;
    }
}
