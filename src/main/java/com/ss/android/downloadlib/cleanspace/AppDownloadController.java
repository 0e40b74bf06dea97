/*
 * Binds one ad download model, looked up by id in bindDownloadId, to the download engine, and
 * turns engine state into listener calls and event reports. startDownloadTask turns the model's
 * task info and a ConfigProvider into a DownloadTaskConfig, picks a target directory through
 * resolveDownloadPath and starts the task through DownloadUrlResolver. HandlerDownloadListener
 * turns engine callbacks into what-3 messages. handleDownloadMessage and dispatchDownloadStatus
 * map a DownloadInfo status onto DownloadListener2 calls, using listeners gathered from a map that
 * holds them directly or through soft references, while handleDownloadStatus sends the matching
 * reports. Many methods read the model and downloadId fields, so bindDownloadId must run first;
 * pendingCallback is a one-shot callback armed by ensureCallback, and fileStatusReported limits
 * reportFileStatus to a single report until notifyPendingCallback resets it.
 */
package com.ss.android.downloadlib.cleanspace;

import app.download.callback.PermissionCallback;
import app.download.builder.api.DownloadListener2;
import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.model.DownloadProgress;
import app.download.config.ConfigProvider;
import download.util.DownloadDbUtils;
import app.download.aidl.DownloadEventAdapter;
import app.download.aidl.DownloadEventListener;
import app.download.model.DownloadInfoImpl;
import com.ss.android.downloadlib.AppEventReporter;
import com.ss.android.downloadlib.ClickEventStore;
import com.ss.android.downloadlib.DownloadActionHandler;
import com.ss.android.downloadlib.DownloadTaskRunner;
import com.ss.android.downloadlib.cleanspace.disk.DiskSpaceCleaner;
import com.ss.android.downloadlib.utils.AppUtils;
import com.ss.android.downloadlib.utils.DownloadCallbacks;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.android.downloadlib.utils.ParamsBuilder;
import com.ss.android.downloadlib.utils.WeakHandler;
import com.ss.android.socialbase.appdownloader.ApkInstallHelper;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadTaskConfig;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载控制器。
 * <p>
 * 负责权限申请、下载路径选择、下载任务创建、进度分发、安装/应用市场跳转等操作。
 * <p>
 * 下载事件通过 {@link WeakHandler} 转为消息分发。
 */
public class AppDownloadController implements WeakHandler.MessageListener {

    /** 是否已上报文件状态（防止重复上报） */
    private boolean fileStatusReported = false;

    /** 关联的下载任务 ID */
    private long downloadId;

    /** 待通知的下载完成回调 */
    private DownloadInfoCallback pendingCallback;

    /** 维护当前关联下载的广告数据模型 */
    private AdDownloadModel model;

    /**
     * 创建绑定主线程的 {@link WeakHandler}（不保留引用）。
     */
    public AppDownloadController() {
        new WeakHandler(Looper.getMainLooper(), this);
    }

    /**
     * 收集所有 {@link DownloadListener2} 类型的监听器（包括软引用中的）。
     */
    @NonNull
    public static List<DownloadListener2> collectInstallListeners(Map<Integer, Object> listenerMap) {
        // Returns a new list even for a null or empty map. A value is kept only if it is a
        // DownloadListener2 itself or a SoftReference whose referent still is one; cleared
        // references and any other objects are skipped, and the order follows the map's value
        // iteration.
        List<DownloadListener2> list = new ArrayList<>();
        if (listenerMap == null || listenerMap.isEmpty()) return list;
        for (Object obj : listenerMap.values()) {
            if (obj instanceof DownloadListener2) {
                list.add((DownloadListener2) obj);
            } else if (obj instanceof SoftReference
                    && ((SoftReference<?>) obj).get() instanceof DownloadListener2) {
                list.add((DownloadListener2) ((SoftReference<?>) obj).get());
            }
        }
        return list;
    }

    /**
     * 判断是否应通过应用市场打开（而非直接安装 APK）。
     */
    private boolean shouldOpenMarket(int type) {
        // Market opening applies only in download mode 2. Type 2 qualifies on its own, and type 1
        // qualifies only when the global flag disable_lp_if_market is 1 (default 0). For example,
        // mode 2 with type 1 and the flag absent gives false, and any other mode gives false for
        // every type.
        if (model.eventConfig.getDownloadMode() == 2 && type == 2) {
            return true;
        }
        return model.eventConfig.getDownloadMode() == 2
                && type == 1
                && DownloadGlobals.getGlobalConfig().optInt("disable_lp_if_market", 0) == 1;
    }

    /**
     * 收集所有 {@link app.download.builder.api.DownloadInfoCallback} 类型的进度信息监听器（包括软引用中的）。
     */
    @NonNull
    public static List<app.download.builder.api.DownloadInfoCallback> collectProgressListeners(Map<Integer, Object> listenerMap) {
        // Follows the same filtering as collectInstallListeners, but for the progress-info
        // interface. An object that implements both interfaces shows up in both lists.
        List<app.download.builder.api.DownloadInfoCallback> list = new ArrayList<>();
        if (listenerMap == null || listenerMap.isEmpty()) return list;
        for (Object obj : listenerMap.values()) {
            if (obj instanceof app.download.builder.api.DownloadInfoCallback) {
                list.add((app.download.builder.api.DownloadInfoCallback) obj);
            } else if (obj instanceof SoftReference
                    && ((SoftReference<?>) obj).get() instanceof app.download.builder.api.DownloadInfoCallback) {
                list.add((app.download.builder.api.DownloadInfoCallback) ((SoftReference<?>) obj).get());
            }
        }
        return list;
    }

    /**
     * 申请存储权限并回调结果。
     */
    private void requestStoragePermission(final PermissionCallback callback) {
        // If the permission is already held, onGranted runs at once on the caller's thread;
        // otherwise the result comes later through the request callback. A null callback is
        // allowed, in which case the check or request still happens but nothing is notified.
        if (DownloadCallbacks.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (callback != null) callback.onGranted();
        } else {
            DownloadCallbacks.requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new DownloadCallbacks.Callback() {
                        @Override
                        public void onCompleted() {
                            // Completing without a message counts as a grant.
                            if (callback != null) callback.onGranted();
                        }

                        @Override
                        public void onCompletedWith(String msg) {
                            // A completion that carries a message counts as a denial, and the
                            // message is forwarded as the reason.
                            if (callback != null) callback.onDenied(msg);
                        }
                    });
        }
    }

    /**
     * 检查下载功能是否已启用。
     */
    private boolean checkDownloadEnabled() {
        return model.eventConfig.isDownloadEnabled();
    }

    /**
     * 检查当前是否可以处理下载。
     */
    private boolean canHandleDownload() {
        // Both parts must hold: the task info carries a non-empty getVersion and getTitle, and the
        // event config enables downloading. startDownloadTask passes this result to
        // DownloadUrlResolver.startDownload.
        return hasValidModel() && checkDownloadEnabled();
    }

    /**
     * 检查是否是有效的下载任务。
     */
    private boolean hasValidModel() {
        // A null taskInfo returns false before either string is read.
        DownloadTaskInfo taskInfo = model.taskInfo;
        return taskInfo != null
                && !TextUtils.isEmpty(taskInfo.getVersion())
                && !TextUtils.isEmpty(model.taskInfo.getTitle());
    }

    /**
     * 下载已完成且应用未安装。
     */
    private boolean isWaitingForPermission(DownloadInfo downloadInfo) {
        // True only when the record's status is -3 and the app described by the task info is not
        // installed.
        return isDownloadFinished(downloadInfo) && !AppUtils.isAppInstalled(model.taskInfo);
    }

    /**
     * 应用已安装且打开链接有效。
     */
    private boolean shouldRetryWithMarket() {
        // True when the app is installed and the event config's open URL passes
        // DownloadUrlResolver.isValidUrl.
        return AppUtils.isAppInstalled(model.taskInfo)
                && DownloadUrlResolver.isValidUrl(model.eventConfig.getOpenUrl());
    }

    /**
     * 判断下载任务是否已完成。
     */
    private boolean isDownloadFinished(DownloadInfo info) {
        // Status -3 is the finished status here. dispatchDownloadStatus and handleDownloadStatus
        // also send -3 down their completion or install branches.
        return info != null && info.getStatus() == -3;
    }

    /**
     * 通知待处理的下载完成回调。
     */
    public void notifyPendingCallback(DownloadInfo downloadInfo) {
        // Resetting the flag first allows reportFileStatus to report again after this call.
        fileStatusReported = false;
        if (pendingCallback != null) {
            pendingCallback.onDownloaded(downloadInfo);
            // Clearing the field makes the callback fire at most once; ensureCallback has to run
            // again to arm a new one.
            pendingCallback = null;
        }
    }

    /**
     * 构建下载参数并启动下载。
     */
    int startDownloadTask(Context context, DownloadEventListener listener) {
        // With no context, nothing is built or started and 0 is returned in place of a task id.
        if (context == null) return 0;

        // 构造请求头列表
        Map<String, String> headerMap = model.taskInfo.getHeaderMap();
        // A null header map gives an empty list. Null entries are skipped, and keys and values are
        // copied into HttpHeader pairs as they are.
        List<HttpHeader> headerList = new ArrayList<>();
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                if (entry != null) {
                    headerList.add(new HttpHeader(entry.getKey(), entry.getValue()));
                }
            }
        }

        // 构建额外参数
        String extraParams = ParamsBuilder.build(
                String.valueOf(model.taskInfo.getTotalBytes()),
                model.taskInfo.getMimeType(),
                model.taskInfo.isResumable(),
                String.valueOf(model.taskInfo.getId())
        );

        // 获取配置
        ConfigProvider config = DownloadUtils.getTaskConfig(model.taskInfo);
        // The connection count starts from the task info's getStatus value and is forced to 1 when
        // either the task flag or DownloadUrlResolver asks for single-thread download. It is
        // applied by setMaxConnections further down.
        int maxConnections = model.taskInfo.getStatus();
        if (model.taskInfo.isForceSingleConnection()
                || DownloadUrlResolver.shouldForceSingleThread(model.taskInfo)) {
            maxConnections = 1;
        }

        // 确定下载路径
        String dirPath = resolveDownloadPath(config);
        // The engine's task id comes from the title together with the resolved directory, so the
        // same pair maps to the same id. This is how an earlier record for this download is found.
        int taskId = DownloadComponentManager.lookupTaskId(
                model.taskInfo.getTitle(), dirPath);

        // 首次下载标记
        DownloadInfo existingInfo = Downloader.getInstance(
                DownloadGlobals.getContext()).getDownloadInfo(taskId);
        // An existing record is marked as a first download only when the task info's getId is 3,
        // and the change is saved through the dispatcher. handleDownloadMessage reads this flag on
        // report type 2, fires notifyTaskEvent once and then clears it.
        if (existingInfo != null && 3 == model.taskInfo.getId()) {
            existingInfo.setFirstDownload(true);
            DownloadDispatcher.getInstance().updateDownloadInfo(existingInfo);
        }

        // 配置下载任务
        DownloadTaskConfig downloadConfig = new DownloadTaskConfig(context, model.taskInfo.getTitle());
        downloadConfig.setBackupUrls(model.taskInfo.getHeaders());
        downloadConfig.setName(model.taskInfo.getCookie());
        downloadConfig.setDescription(extraParams);
        downloadConfig.setDownloadInfos(headerList);
        downloadConfig.setAutoResume(model.taskInfo.isCanceled());
        downloadConfig.setDeleteOnCancel(model.taskInfo.isValid());
        downloadConfig.setTitle(model.taskInfo.getFileName());
        downloadConfig.setPackageName(dirPath);
        downloadConfig.setCookie(model.taskInfo.getChannel());
        downloadConfig.setExtra(model.taskInfo.getEtag());
        downloadConfig.setCustomHeader(model.taskInfo.getSavePath());
        downloadConfig.setFileLength(model.taskInfo.getDownloadedBytes());
        downloadConfig.setSecondaryListener(listener);
        downloadConfig.setEnableLog(model.taskInfo.isSilent()
                || config.getInt("need_independent_process", 0) == 1);
        downloadConfig.setNotificationStyle(model.taskInfo.getOptions());
        downloadConfig.setReplaceExisting(model.taskInfo.isPaused());
        downloadConfig.setUrl(model.taskInfo.getVersion());
        // Buffer size and priority are fixed values and are not read from the config.
        downloadConfig.setBufferSize(1000);
        downloadConfig.setPriority(100);
        downloadConfig.setExtraJson(DownloadUtils.buildExtraJson(model.taskInfo));
        downloadConfig.setUseCache(true);
        downloadConfig.setCleanUpOnFailure(true);
        // Values absent from the config fall back to their defaults: 5 retries and 0 backup-URL
        // retries.
        downloadConfig.setRetryCount(config.getInt("retry_count", 5));
        downloadConfig.setBackupUrlRetryCount(config.getInt("backup_url_retry_count", 0));
        downloadConfig.setCleanUpOnFailure(true);
        // Each flag below is enabled only when its config value equals 1. For example, an absent
        // need_head_connection defaults to 1 and enables redirects, while an absent
        // need_https_to_http_retry defaults to 0 and leaves force-download off.
        downloadConfig.setAllowRedirect(config.getInt("need_head_connection", 1) == 1);
        downloadConfig.setForceDownload(config.getInt("need_https_to_http_retry", 0) == 1);
        downloadConfig.setResumeSupported(config.getInt("need_chunk_downgrade_retry", 1) == 1);
        downloadConfig.setNeedRetryDelay(config.getInt("need_retry_delay", 0) == 1);
        downloadConfig.setLabel(config.getStringOrEmpty("retry_delay_time_array"));
        downloadConfig.setBackgroundMode(config.getInt("need_reuse_runnable", 0) == 1);
        // The click callback and the download listener are both built from the task's metadata
        // JSON, and the click callback also receives the title.
        downloadConfig.setClickCallback(DownloadNotificationHelper.createClickCallback(
                model.taskInfo.getTitle(), model.taskInfo.getMetadataJson()));
        downloadConfig.setDownloadListener(DownloadNotificationHelper.createIntentHandler(
                model.taskInfo.getMetadataJson()));
        downloadConfig.setMaxConnections(maxConnections);
        // An empty referer value makes the MIME type default to the APK package type.
        downloadConfig.setMimeType(TextUtils.isEmpty(model.taskInfo.getReferer())
                ? "application/vnd.android.package-archive"
                : model.taskInfo.getReferer());

        // This block overrides the auto-resume and replace-existing values set earlier from
        // isCanceled and isPaused, so it has to stay after those setters.
        if (config.getInt("notification_opt_2", 0) == 1) {
            downloadConfig.setAutoResume(false);
            downloadConfig.setReplaceExisting(true);
        }

        // 是否使用磁盘空间清理处理器
        DiskSpaceCleaner cleaner = null;
        // A disk-space cleaner is attached only when clear_space_use_disk_handler is 1. It is
        // registered before the start so that it receives task events.
        if (config.getInt("clear_space_use_disk_handler", 0) == 1) {
            cleaner = new DiskSpaceCleaner();
            downloadConfig.setTaskListener(cleaner);
        }

        // This local id shadows the downloadId field, which is left unchanged here because only
        // bindDownloadId sets the field.
        int downloadId = DownloadUrlResolver.startDownload(model, canHandleDownload(), downloadConfig);

        if (cleaner != null) {
            // The cleaner learns the id only after the start returns, since the id does not exist
            // before that.
            cleaner.recordDownloadId(downloadId);
        }
        return downloadId;
    }

    /**
     * 绑定下载 ID 并获取关联的模型数据。
     */
    public void bindDownloadId(long downloadId) {
        this.downloadId = downloadId;
        // The model is used without a null check, so the manager must hold a model for this id; a
        // null result would throw on the next line.
        model = AdDownloadModelManager.getInstance().getModel(downloadId);
        if (model.isValid()) {
            AppUtils.reportCurrentStack();
        }
    }

    /**
     * 确保待处理的下载完成回调已初始化。
     */
    void ensureCallback() {
        // A callback is created only if none is pending, so repeated calls do not stack callbacks.
        // It reads the downloadId field when it fires, not when it is created.
        if (pendingCallback == null) {
            pendingCallback = new DownloadInfoCallback() {
                @Override
                public void onDownloaded(DownloadInfo downloadInfo) {
                    // Reports download event type 2 together with the record that triggered the
                    // callback.
                    AppEventReporter.getInstance().reportDownloadEvent(
                            downloadId,
                            2,
                            downloadInfo);
                }
            };
        }
    }

    @Override
    public void onMessage(Message msg) {
    }

    /**
     * 处理下载进度消息，分发进度通知到已注册的监听器。
     */
    void handleDownloadMessage(Message msg, DownloadProgress downloadProgress,
                               Map<Integer, Object> listenerMap) {
        // Only what-3 messages, the kind postDownloadMessage builds, are handled. Anything else is
        // ignored, and msg.obj is cast to DownloadInfo without a null check.
        if (msg == null || msg.what != 3) return;

        DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
        int reportType = msg.arg1;

        // arg1 affects only this switch. Types 1 and 6 add nothing, and type 2 fires the
        // first-download task event once and reports the record. Other values, such as 4, -3 or 11
        // from HandlerDownloadListener, go straight to the shared path below.
        switch (reportType) {
            case 1:
            case 6:
                break;
            case 2:
                if (downloadInfo.isFirstDownload()) {
                    DownloadTaskRunner.getInstance().notifyTaskEvent(
                            model.taskInfo, model.eventConfig, model.trackingInfo);
                    downloadInfo.setFirstDownload(false);
                }
                AppEventReporter.getInstance().reportDownloadInfo(downloadInfo);
                break;
        }

        downloadProgress.update(downloadInfo);
        NotificationClickListener.reportProgress(downloadInfo.getTaskId(), downloadProgress);
        // Listener dispatch below depends on this mapped state, together with the record's own
        // status, and never on arg1. States other than 1, 2 and 3 cause no listener call.
        int state = ApkInstallHelper.toInstallResult(downloadInfo.getStatus());
        long totalBytes = downloadInfo.getTotalBytes();
        int percent = 0;
        // A percentage is computed only when the total size is known. For example, 250 of 1000
        // bytes gives 25, and the multiplication is done in long. The pending callback also fires
        // on the first message that has a known total and is then cleared.
        if (totalBytes > 0L) {
            percent = (int) (downloadInfo.getCurBytes() * 100L / totalBytes);
            if (pendingCallback != null) {
                pendingCallback.onDownloaded(downloadInfo);
                pendingCallback = null;
            }
        }

        // Listeners are gathered again for each message, so soft references cleared since the last
        // message are dropped.
        List<DownloadListener2> infoListeners = collectInstallListeners(listenerMap);
        for (DownloadListener2 infoListener : infoListeners) {
            switch (state) {
                case 1:
                    // In state 1, a raw status of 11 goes to the progress-info listeners through
                    // onInfo instead of a progress update.
                    if (downloadInfo.getStatus() != 11) {
                        infoListener.onProgressUpdate(downloadProgress,
                                NotificationClickListener.calculateProgress(downloadInfo.getTaskId(), percent));
                    } else {
                        for (app.download.builder.api.DownloadInfoCallback progressListener : collectProgressListeners(listenerMap)) {
                            progressListener.onInfo(downloadInfo);
                        }
                    }
                    break;
                case 2:
                    infoListener.onPauseWithCode(downloadProgress,
                            NotificationClickListener.calculateProgress(downloadInfo.getTaskId(), percent));
                    break;
                case 3:
                    // In state 3 the raw status decides the call: -4 stops, -1 calls onProgress,
                    // and -3 calls onPause if the app is installed or onComplete if it is not. Any
                    // other status produces no call.
                    int status = downloadInfo.getStatus();
                    if (status == -4) {
                        infoListener.stop();
                    } else if (status == -1) {
                        infoListener.onProgress(downloadProgress);
                    } else if (status == -3) {
                        if (AppUtils.isAppInstalled(model.taskInfo)) {
                            infoListener.onPause(downloadProgress);
                        } else {
                            infoListener.onComplete(downloadProgress);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 检查下载目录是否需要存储权限，必要时申请后再回调。
     */
    void checkStorageAndDownload(@NonNull final PermissionCallback callback) {
        // A custom directory under the data directory, or under the parent of the external cache
        // directory, is accepted without asking for permission. If the external cache directory
        // lookup throws, the exception is swallowed and the code falls through to the permission
        // request, which an empty directory also triggers.
        if (!TextUtils.isEmpty(model.taskInfo.getDirectory())) {
            String dir = model.taskInfo.getDirectory();
            if (dir.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                callback.onGranted();
                return;
            }
            try {
                if (dir.startsWith(DownloadGlobals.getContext().getExternalCacheDir().getParent())) {
                    callback.onGranted();
                    return;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // On denial, the toast is shown and action 1 is reported before the caller's onDenied
        // runs.
        requestStoragePermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied(String reason) {
                DownloadGlobals.getUiFactory().showToast(1, DownloadGlobals.getContext(), model.taskInfo,
                        "\u60a8\u5df2\u7981\u6b62\u4f7f\u7528\u5b58\u50a8\u6743\u9650\uff0c\u8bf7\u6388\u6743\u540e\u518d\u4e0b\u8f7d",
                        null, 1);
                AppEventReporter.getInstance().reportAction(downloadId, 1);
                callback.onDenied(reason);
            }
        });
    }

    /**
     * 分发下载状态到各个监听器。
     */
    void dispatchDownloadStatus(DownloadInfo downloadInfo, DownloadProgress downloadProgress,
                                List<DownloadListener2> infoListeners) {
        // The listener list must not be null, and an empty list returns before any work. A null
        // record or progress object stops every listener instead of dispatching.
        if (infoListeners.isEmpty()) return;
        if (downloadInfo == null || downloadProgress == null) {
            for (DownloadListener2 infoListener : infoListeners) {
                infoListener.stop();
            }
            return;
        }

        int percent = 0;
        // The percentage is clamped at 0 afterwards. For example, -50 of 1000 bytes gives -5,
        // which becomes 0.
        try {
            if (downloadInfo.getTotalBytes() > 0L) {
                percent = (int) (downloadInfo.getCurBytes() * 100L / downloadInfo.getTotalBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (percent < 0) percent = 0;

        downloadProgress.update(downloadInfo);
        NotificationClickListener.reportProgress(downloadInfo.getTaskId(), downloadProgress);

        for (DownloadListener2 infoListener : infoListeners) {
            // Statuses -4 and 0 give onPause after forcing status -3 if the app is installed, or
            // stop if it is not. Status -3 gives onPause or onComplete, -2 gives onPauseWithCode,
            // -1 gives onProgress, and 1–5, 7 and 8 give onProgressUpdate. Status 11 prefers
            // onInfo, and any other status makes no call.
            switch (downloadInfo.getStatus()) {
                case -4:
                case 0:
                    if (AppUtils.isAppInstalled(model.taskInfo)) {
                        // The shared progress object is changed in place, so every listener after
                        // this one also sees status -3.
                        downloadProgress.status = -3;
                        infoListener.onPause(downloadProgress);
                    } else {
                        infoListener.stop();
                    }
                    break;
                case -3:
                    if (AppUtils.isAppInstalled(model.taskInfo)) {
                        infoListener.onPause(downloadProgress);
                    } else {
                        infoListener.onComplete(downloadProgress);
                    }
                    break;
                case -2:
                    infoListener.onPauseWithCode(downloadProgress,
                            NotificationClickListener.calculateProgress(downloadInfo.getTaskId(), percent));
                    break;
                case -1:
                    infoListener.onProgress(downloadProgress);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    infoListener.onProgressUpdate(downloadProgress,
                            NotificationClickListener.calculateProgress(downloadInfo.getTaskId(), percent));
                    break;
                case 11:
                    // onInfo is used only when the listener also implements the progress-info
                    // interface; any other listener gets a normal progress update.
                    if (infoListener instanceof app.download.builder.api.DownloadInfoCallback) {
                        ((app.download.builder.api.DownloadInfoCallback) infoListener).onInfo(downloadInfo);
                    } else {
                        infoListener.onProgressUpdate(downloadProgress,
                                NotificationClickListener.calculateProgress(downloadInfo.getTaskId(), percent));
                    }
                    break;
            }
        }
    }

    /**
     * 根据下载状态处理事件上报。
     */
    void handleDownloadStatus(DownloadInfo downloadInfo, boolean isExternalDownload) {
        // Nothing is reported without task info, without a record, or when the record's task id is
        // 0.
        if (model.taskInfo == null || downloadInfo == null || downloadInfo.getTaskId() == 0) return;

        int status = downloadInfo.getStatus();
        // Event type 2 is reported for error or cancel statuses, or when the task should open
        // directly. Otherwise it is reported for an external download with click events disabled
        // and status -2 or -3. The status switch below runs in every case.
        if (status == -1 || status == -4
                || DownloadUrlResolver.shouldOpenDirectly(model.taskInfo)) {
            AppEventReporter.getInstance().reportEventType(downloadId, 2);
        } else if (isExternalDownload
                && ClickEventStore.getInstance().isClickEventDisabled()
                && (status == -2 || status == -3)) {
            AppEventReporter.getInstance().reportEventType(downloadId, 2);
        }

        switch (status) {
            case -4:
            case -1:
                // On error or cancel, the one-shot completion callback is armed and a
                // DownloadInfoImpl built from the model and the task id is registered with the
                // manager.
                ensureCallback();
                AdDownloadModelManager.getInstance().addDownloadInfo(
                        new DownloadInfoImpl(model.taskInfo, model.trackingInfo, model.eventConfig, downloadInfo.getTaskId()));
                break;
            case -3:
                // A finished download whose app is already installed only reports the current
                // stack; otherwise it reports download event 5.
                if (AppUtils.isAppInstalled(model.taskInfo)) {
                    AppUtils.reportCurrentStack();
                } else {
                    AppEventReporter.getInstance().reportDownloadEvent(downloadId, 5, downloadInfo);
                    // For an external download with click events enabled, event type 2 is reported
                    // if no click event is stored for this id and event tag.
                    if (isExternalDownload
                            && ClickEventStore.getInstance().isClickEventEnabled()
                            && !ClickEventStore.getInstance().hasClickEvent(
                            downloadId, model.taskInfo.getEventTag())) {
                        AppEventReporter.getInstance().reportEventType(downloadId, 2);
                    }
                }
                break;
            case -2:
                // Status -2 reports download event 4, followed by the same click-event check as
                // the finished case.
                AppEventReporter.getInstance().reportDownloadEvent(downloadId, 4, downloadInfo);
                if (isExternalDownload
                        && ClickEventStore.getInstance().isClickEventEnabled()
                        && !ClickEventStore.getInstance().hasClickEvent(
                        downloadId, model.taskInfo.getEventTag())) {
                    AppEventReporter.getInstance().reportEventType(downloadId, 2);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                // All in-progress statuses report download event 3.
                AppEventReporter.getInstance().reportDownloadEvent(downloadId, 3, downloadInfo);
                break;
        }
    }

    /**
     * 是否应该提示安装。
     */
    boolean shouldPromptInstall(boolean isExternalDownload) {
        // True only for downloads that are not external and run in download mode 1.
        return !isExternalDownload && model.eventConfig.getDownloadMode() == 1;
    }

    /**
     * 尝试处理安装或市场跳转。
     */
    boolean tryHandleInstall(Context context, int type, boolean hasAppInfo) {
        // If the app is installed, any notification tied to the native model's download id is
        // removed and the install handler takes over. Otherwise the market handler is used when
        // shouldOpenMarket holds, getVersion is non-empty and the global disable_market flag is
        // not 1 (optInt defaults to 0). If none of this applies, the result is false.
        if (AppUtils.isAppInstalled(model.taskInfo)) {
            DownloadInfoImpl modelInfo =
                    AdDownloadModelManager.getInstance().getNativeModel(model.id);
            if (modelInfo != null) {
                DownloadNotificationManager.getInstance().removeNotification(modelInfo.getDownloadId());
            }
            return DownloadActionHandler.handleInstall(model);
        } else if (shouldOpenMarket(type)
                && !TextUtils.isEmpty(model.taskInfo.getVersion())
                && DownloadGlobals.getGlobalConfig().optInt("disable_market") != 1) {
            return DownloadActionHandler.handleMarket(model, type);
        }
        return false;
    }

    /**
     * 获取应用外部存储的下载目录，不存在时尝试创建。
     */
    @Nullable
    public String getExternalDownloadDir() {
        // Returns null when external storage gives no directory or the directory still does not
        // exist after mkdirs. The existence check is repeated because the mkdirs result is not
        // read.
        File externalFilesDir = DownloadGlobals.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir != null) {
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            if (externalFilesDir.exists()) {
                return externalFilesDir.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 上报下载文件是否存在（仅上报一次）。
     */
    void reportFileStatus(DownloadInfo downloadInfo) {
        // Reports at most once until notifyPendingCallback resets the flag, and only for tasks
        // that open directly. The status is 1 when the target file exists and 2 when it is missing
        // or the record is null.
        if (DownloadUrlResolver.shouldOpenDirectly(model.taskInfo) && !fileStatusReported) {
            int fileStatus = downloadInfo != null
                    && AppUtils.fileExists(downloadInfo.getTargetFilePath()) ? 1 : 2;
            AppEventReporter.getInstance().sendStatusEvent("file_status", fileStatus, model);
            fileStatusReported = true;
        }
    }

    /**
     * 是否可以直接安装已下载的文件或打开已安装的应用。
     */
    boolean canOpenOrInstall(DownloadInfo downloadInfo) {
        // True when the download has finished and the app is not installed, or when the app is
        // installed and its open URL is valid.
        return isWaitingForPermission(downloadInfo) || shouldRetryWithMarket();
    }

    /**
     * 解析下载目标目录。
     */
    private String resolveDownloadPath(ConfigProvider config) {
        // An explicit directory in the task info takes precedence over every other source.
        if (!TextUtils.isEmpty(model.taskInfo.getDirectory())) {
            return model.taskInfo.getDirectory();
        }

        String existingDir;
        DownloadInfo existingInfo = AppDownloader.getInstance().findDownloadInfo(
                DownloadGlobals.getContext(), model.taskInfo.getTitle());
        boolean hasStoragePermission = DownloadCallbacks.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String externalDir = getExternalDownloadDir();

        // An earlier save path is reused if storage permission is held, if it lies under the data
        // directory, or if it lies under the app's external download directory. Otherwise the old
        // task is removed so the download restarts in a directory that can be written.
        if (existingInfo != null && !TextUtils.isEmpty(existingInfo.getSavePath())) {
            existingDir = existingInfo.getSavePath();
            if (hasStoragePermission) {
                return existingDir;
            }
            if (existingDir.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                return existingDir;
            }

            try {
                if (!TextUtils.isEmpty(externalDir) && existingDir.startsWith(externalDir)) {
                    return existingDir;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Downloader.getInstance(DownloadComponentManager.getContext())
                    .removeTask(existingInfo.getTaskId());
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Records whether storage permission was held, as 1 for held and 2 for not held.
            jsonObject.putOpt("ttdownloader_code",
                    hasStoragePermission ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppEventReporter.getInstance().sendLabelEvent(
                "label_external_permission", jsonObject, model);

        try {
            // The default directory becomes null if the lookup throws, and it is the fallback
            // return value.
            existingDir = DownloadDbUtils.getDefaultDownloadDir();
        } catch (Exception ignored) {
            existingDir = null;
        }

        // Policy 4, or policy 2 without permission, uses internal files storage. Policy 3, or
        // policy 1 without permission, uses the external directory if there is one. For example,
        // policy 2 with permission held falls through to the default directory, as does policy 0.
        int spacePolicy = DownloadUtils.getStoragePolicy(config);
        if (spacePolicy != 0) {
            if (spacePolicy == 4 || (!hasStoragePermission && spacePolicy == 2)) {
                File internalDir = DownloadGlobals.getContext().getFilesDir();
                if (!internalDir.exists()) internalDir.mkdirs();
                // If the internal directory cannot be created, the code falls through and returns
                // the default directory.
                if (internalDir.exists()) return internalDir.getAbsolutePath();
            } else if ((spacePolicy == 3 || (!hasStoragePermission && spacePolicy == 1))
                    && !TextUtils.isEmpty(externalDir)) {
                return externalDir;
            }
        }
        return existingDir;
    }

    /**
     * 操作完成回调接口。
     */
    public interface DownloadInfoCallback {
        void onDownloaded(DownloadInfo downloadInfo);
    }

    /**
     * 下载任务监听器实现，将事件转为消息交给 {@link WeakHandler} 处理。
     */
    static class HandlerDownloadListener extends DownloadEventAdapter {
        /**
         * Events are delivered through this handler, which is fixed at construction.
         */
        private WeakHandler handler;

        HandlerDownloadListener(WeakHandler handler) {
            this.handler = handler;
        }

        /**
         * The engine's callbacks by status (see DownloadEventListener): onSuccess 4 (progress),
         * onResume -3, onStop -2, onError -1, onPause 2, onCanceled -4.
         * Each callback becomes a what 3 message with the report type in arg1. Report types 1 and
         * 2 from onPrepare and onStart are the ones handleDownloadMessage treats specially; the
         * others take its shared path.
         */
        private void postDownloadMessage(DownloadInfo downloadInfo, int reportType) {
            // The message comes from the shared pool. Its what, obj and arg1 fields carry the
            // record and report type that handleDownloadMessage reads.
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = downloadInfo;
            msg.arg1 = reportType;
            handler.sendMessage(msg);
        }

        @Override
        public void onCanceled(DownloadInfo downloadInfo) {
            // Each callback below passes a fixed report type into arg1. Only 1, 2 and 6 select
            // special handling in handleDownloadMessage; the others, such as -4 here, take the
            // shared path, where the listener calls depend on the record's own status.
            postDownloadMessage(downloadInfo, -4);
        }

        @Override
        public void onSuccess(DownloadInfo downloadInfo) {
            postDownloadMessage(downloadInfo, 4);
        }

        @Override
        public void onResume(DownloadInfo downloadInfo) {
            postDownloadMessage(downloadInfo, -3);
        }

        @Override
        public void onStop(DownloadInfo downloadInfo) {
            postDownloadMessage(downloadInfo, -2);
        }

        @Override
        public void onError(DownloadInfo downloadInfo, BaseException baseException) {
            postDownloadMessage(downloadInfo, -1);
        }

        @Override
        public void onPrepare(DownloadInfo downloadInfo) {
            postDownloadMessage(downloadInfo, 1);
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            postDownloadMessage(downloadInfo, 2);
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
            postDownloadMessage(downloadInfo, 11);
        }
    }
}
