/*
 * Checks, before a download starts, whether storage is enough, and runs a cleanup first when it is
 * not. cleanSpaceForDownload is the entry: it resolves the download model, then takes the APK size
 * as given, fetches it from response headers, or skips it, and schedules a fallback on the handler
 * that ends the check after a wait. The header callback, cleanAndDownload and that fallback share
 * the cleanStarted flag, so only the first of them to claim it goes on with the check.
 * setDownloadCallback must be called before cleanSpaceForDownload, because the entry reads the
 * task info from that model when cleanup is enabled.
 */
package com.ss.android.downloadlib.cleanspace;

import android.os.Handler;

import androidx.annotation.NonNull;

import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.AppEventReporter;
import com.ss.android.downloadlib.cleanspace.ad.AdDownloadListener;
import com.ss.android.downloadlib.cleanspace.ad.AdDownloadManager;
import com.ss.android.downloadlib.cleanspace.ad.AdDownloadUtils;
import com.ss.android.downloadlib.utils.AppUtils;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.network.HeadersCallback;
import downloader.network.preconnect.PreconnectManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanSpaceDownloadTask {

    /** 是否已开始清理或已回调 */
    private AtomicBoolean cleanStarted = new AtomicBoolean(false);
    /** 是否处于等待状态 */
    private AtomicBoolean pending = new AtomicBoolean(false);
    /** 执行任务的 handler */
    private Handler handler;
    /** 当前下载对应的模型数据 */
    private AdDownloadModel downloadCallback;

    /**
     * Every onCheckDone that this task posts, including the delayed fallback, runs on this
     * handler's thread.
     */
    CleanSpaceDownloadTask(Handler handler) {
        this.handler = handler;
    }

    /** 上报空间不够的情况 */
    private void reportNoEnoughSpace(DownloadInfoImpl downloadInfo, JSONObject data, long downloadNeededSpace,
            long currentSpace) {
        // Adds the free and required sizes to the caller's JSON object in place, so the same
        // object later carries them into the post-clean report; a JSONException is only printed
        // and the event is still sent.
        try {
            data.putOpt("available_space", currentSpace);
            data.putOpt("apk_download_need_size", downloadNeededSpace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppEventReporter.getInstance().reportEvent("clean_space_no_enough_for_download", data, downloadInfo);
    }

    /**
     * Returns the first header named content-length in any letter case, parsed as a long; a null
     * or empty map, a missing header or an unparsable value all give 0, which callers treat as an
     * unknown size.
     */
    private long parseContentLength(Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return 0;
        }
        try {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String name = entry.getKey();
                String values = entry.getValue();
                if (!"content-length".equalsIgnoreCase(name)) {
                    continue;
                }
                // A NumberFormatException here jumps to the catch, so later entries are not
                // examined and 0 is returned.
                return Long.parseLong(values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * JSONObject.putOpt ignores a null value, so a null argument gives an empty object.
     */
    public static JSONObject buildInstallParamsJson(String echoInstallParams) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("clean_space_install_params", echoInstallParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Stops the manager only when cleanup is enabled for this id and a manager exists and reports
     * itself running; otherwise nothing happens.
     */
    public static void stopCleanSpaceIfNeeded(int downloadId) {
        if (!DownloadUtils.isCleanSpaceEnabled(downloadId)) {
            return;
        }
        if (DownloadGlobals.getCleanSpaceManager() == null || !DownloadGlobals.getCleanSpaceManager().isRunning()) {
            return;
        }
        DownloadGlobals.getCleanSpaceManager().stop();
    }

    /**
     * Computes the space the download needs and, if free space is short, cleans quietly and
     * measures again. Example: apkSize 100, size multiplier 0.5, extra space 20 and downloadIdSize
     * 30 give 100 * 1.5 + 20 - 30 = 140; with 120 free the quiet clean runs, and if 150 are free
     * afterwards the clean counts as enough. A non-positive apkSize skips the check and goes
     * straight to onCheckDone.
     */
    private void cleanAndDownload(int downloadId, String downloadUrl, long apkSize, DownloadInfoImpl downloadInfo,
            long downloadIdSize, DownloadClickHandler.ActionCallback callback) {
        // Set first so that the delayed fallback cannot also call onCheckDone once this path has
        // taken over.
        cleanStarted.set(true);
        // 清理完毕之后再下载
        boolean displayDialog = false;
        if (apkSize > 0) {
            JSONObject json = new JSONObject();
            try {
                json.putOpt("apk_size", apkSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            double multiplier = DownloadUtils.getSizeMultiplier(downloadId) + 1;
            // Double.longValue truncates toward zero, so the fraction is dropped before the extra
            // space is added and downloadIdSize subtracted.
            long downloadNeededSpace = Double.valueOf(apkSize * multiplier).longValue()
                    + DownloadUtils.getExtraSpace(downloadId) - downloadIdSize;
            long currentSpace = getAvailableSpace();
            if (currentSpace < downloadNeededSpace) {
                reportNoEnoughSpace(downloadInfo, json, downloadNeededSpace, currentSpace);
                quietClean(downloadInfo);
                // 二次计算，看清理之后是否支持下载
                long spaceAfterClean = getAvailableSpace();
                if (spaceAfterClean < downloadNeededSpace) {
                    // 清理后空间仍不足，弹窗提示
                    downloadInfo.setUnusedFlag(true);
                    String url = downloadInfo.getDownloadUrl();
                    AdDownloadManager.getInstance().registerListener(url, new AdDownloadListener() {

                    });
                    displayDialog = showCleanSpaceWindow(downloadId, downloadInfo, downloadUrl, downloadNeededSpace);
                    // When a window is shown, onCheckDone is not posted here, and the fallback is
                    // already blocked by cleanStarted, so neither this method nor the fallback
                    // ends the check.
                    if (displayDialog) {
                        downloadInfo.setShouldDisplayDialog(true);
                    }
                } else {
                    // currentSpace was read before quietClean, so the reported size is the space
                    // that clean freed.
                    quietCleanAfterDownload(downloadInfo, json, currentSpace, spaceAfterClean);
                }
            }
        }
        // Posted through the handler, so onCheckDone runs on its thread whichever thread called
        // this method.
        if (!displayDialog) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCheckDone();
                }
            });
        }
    }

    /**
     * Measures free space around a manager clean and a cache clear and reports the difference; the
     * cache steps run even when no manager is set, and the download info is restored only when
     * shouldCleanAfterDownload holds for this id.
     */
    private static void quietClean(DownloadInfoImpl modelInfo) {
        long before = getAvailableSpace();
        // 交给清理空间清理
        if (DownloadGlobals.getCleanSpaceManager() != null) {
            DownloadGlobals.getCleanSpaceManager().clean();
        }
        AdDownloadUtils.clearCache();
        AdDownloadUtils.refreshModels();
        if (DownloadUtils.shouldCleanAfterDownload(modelInfo.getDownloadId())) {
            AdDownloadUtils.restoreDownloadInfo(DownloadGlobals.getCurrentDownloadInfo());
        }

        long after = getAvailableSpace();
        JSONObject data = new JSONObject();
        try {
            data.putOpt("quite_clean_size", (after - before));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppEventReporter.getInstance().reportEvent("clean_quite_finish", data, modelInfo);
    }

    /**
     * With a null callback no request is made, which leaves the delayed fallback to end the check.
     */
    private void requestApkSize(String downloadUrl, final DownloadInfoImpl downloadInfo, final DownloadClickHandler
            .DownloadIdCallback callback) {
        if (callback == null) {
            return;
        }
        PreconnectManager.preconnect(downloadUrl, new HeadersCallback() {
            @Override
            public void onHeaders(Map<String, String> headers) {
                // Loses to the fallback if that has already fired, so a late header response is
                // dropped.
                if (!cleanStarted.compareAndSet(false, true)) {
                    // 已经清理过，或者触发过下载了
                    return;
                }
                long apkSize = parseContentLength(headers);
                if (apkSize > 0) {
                    JSONObject json = new JSONObject();
                    try {
                        json.putOpt("apk_size", apkSize);
                        json.putOpt("available_space", getAvailableSpace());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Also called with 0 when the length is missing, so cleanAndDownload then skips
                // the space check and posts onCheckDone.
                callback.onDownloadId(apkSize);
            }
        });
    }

    /**
     * Returns false when cleanup is disabled or no manager exists, and reports result 3 only in
     * the no-manager case; the caller passes the needed space as the last argument.
     */
    private boolean showCleanSpaceWindow(int downloadId, @NonNull DownloadInfoImpl downloadInfo, String downloadUrl,
            long downloadIdSize) {
        if (!DownloadUtils.isCleanSpaceEnabled(downloadId)) {
            return false;
        }
        if (DownloadGlobals.getCleanSpaceManager() != null) {
            return DownloadGlobals.getCleanSpaceManager().showWindow(downloadId, downloadUrl, true, downloadIdSize);
        }
        JSONObject json = new JSONObject();
        try {
            json.putOpt("show_dialog_result", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppEventReporter.getInstance().reportEvent("cleanspace_window_show", json, downloadInfo);
        return false;
    }

    /**
     * Unlike showCleanSpaceWindow, this passes false as the third showWindow argument, reports
     * nothing when no manager exists, and registers a listener for the URL only when the window is
     * shown.
     */
    public static boolean checkCleanSpaceForDownload(DownloadInfo downloadInfo, long handledSize) {
        int downloadId = downloadInfo.getTaskId();
        if (!DownloadUtils.isCleanSpaceEnabled(downloadId)) {
            return false;
        }
        boolean result = false;
        if (DownloadGlobals.getCleanSpaceManager() != null) {
            result = DownloadGlobals.getCleanSpaceManager().showWindow(downloadId, downloadInfo.getUrl(), false,
                    handledSize);
            if (result) {
                String url = downloadInfo.getUrl();
                AdDownloadManager.getInstance().registerListener(url, new AdDownloadListener() {

                });
            }
        }
        return result;
    }

    /**
     * Marks the download with finish reason "1" and saves the model before reporting the freed
     * space, which is added to the same JSON that already holds the APK size and space figures.
     */
    private void quietCleanAfterDownload(DownloadInfoImpl downloadInfo, JSONObject data, long before,
            long after) {
        downloadInfo.setDownloadFinishReason("1");
        ModelSaver.getInstance().save(downloadInfo);
        try {
            data.putOpt("quite_clean_size", (after - before));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppEventReporter.getInstance().reportEvent("cleanspace_download_after_quite_clean", data,
                downloadInfo);
    }

    /**
     * Returns 0 when no manager is set.
     */
    public static long getCleanedSize() {
        if (DownloadGlobals.getCleanSpaceManager() != null) {
            return DownloadGlobals.getCleanSpaceManager().getCleanedSize();
        }
        return 0;
    }

    private static long getAvailableSpace() {
        return AppUtils.getAvailableSpace(0L);
    }

    /**
     * A null callback returns with no callback at all; disabled cleanup, or no need to check
     * space, calls onCheckDone at once on the calling thread.
     */
    void cleanSpaceForDownload(final int downloadId, final long downloadIdSize, long apkSize,
            final DownloadClickHandler.ActionCallback callback) {
        pending.set(false);
        if (callback == null) {
            return;
        }
        if (!DownloadUtils.isCleanSpaceEnabled(downloadId) || !DownloadUtils.isNeedCheckSpace(downloadId)) {
            // 无需清理空间，直接回调给下载组件进行下载
            callback.onCheckDone();
            return;
        }

        // The value from getMinFreeSpace is used as the fallback delay, in milliseconds, passed to
        // postDelayed.
        long waitTime = DownloadUtils.getMinFreeSpace(downloadId);
        // Reset so that an earlier run's claim does not block this one.
        cleanStarted.set(false);
        final String downloadUrl = downloadCallback.taskInfo.getDownloadUrl();
        // Reuses the model cached for this URL, or creates one from the download callback's data
        // and caches it.
        DownloadInfoImpl downloadInfo = AdDownloadModelManager.getInstance().getModel(downloadUrl);
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfoImpl(downloadCallback.taskInfo, downloadCallback.trackingInfo,
                    downloadCallback.eventConfig, 0);
            AdDownloadModelManager.getInstance().putModel(downloadInfo);
        }
        final DownloadInfoImpl finalModel = downloadInfo;
        // Clears a dialog flag left from an earlier check; cleanAndDownload sets it again only if
        // a window is shown.
        finalModel.setShouldDisplayDialog(false);
        if (DownloadGlobals.getCleanSpaceManager() != null) {
            DownloadGlobals.getCleanSpaceManager().setPendingId(finalModel.getId());
        }
        AdDownloadManager.getInstance().markPending(finalModel.getDownloadUrl());
        boolean requestApkSize = DownloadUtils.shouldRequestApkSize(downloadId);
        // A known size runs the check synchronously, which sets cleanStarted before the fallback
        // is posted, so the fallback then does nothing.
        if (apkSize > 0) {
            cleanAndDownload(downloadId, downloadUrl, apkSize, finalModel, downloadIdSize, callback);
        } else if (requestApkSize) {
            requestApkSize(downloadUrl, finalModel, new DownloadClickHandler.DownloadIdCallback() {
                @Override
                public void onDownloadId(long fetchedSize) {
                    cleanAndDownload(downloadId, downloadUrl, fetchedSize, finalModel, downloadIdSize, callback);
                }
            });
        } else {
            // With no size and no request, the fallback is posted with no delay and ends the check
            // at once.
            waitTime = 0;
        }
        // If neither path has claimed cleanStarted by the time this runs, the check ends here with
        // onCheckDone and no space check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!cleanStarted.compareAndSet(false, true)) {
                    // 已经清理过或者触发过下载了
                    return;
                }
                callback.onCheckDone();
            }
        }, waitTime);
    }

    public void setDownloadCallback(AdDownloadModel model) {
        downloadCallback = model;
    }

    public boolean isPending() {
        return pending.get();
    }

    public void setPending(boolean pending) {
        this.pending.set(pending);
    }
}
