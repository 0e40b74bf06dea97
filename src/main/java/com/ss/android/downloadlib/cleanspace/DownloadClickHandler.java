/*
 * Drives the download button and list item for one task. Callers bind a context, task model,
 * config and listeners, then call apply, then report clicks through setType or handler messages.
 * apply starts a background lookup of an existing engine record; its result, delivered on the main
 * thread, sets downloadInfo and attaches downloadListener to the engine, and later engine updates
 * arrive on the main-looper handler as message 3 and replace downloadInfo. A click either starts a
 * fresh download (permission and storage checks, space cleanup, engine start) or continues the
 * recorded task by its status. release removes listeners and, once none remain, detaches from the
 * engine and clears per-binding state.
 */
package com.ss.android.downloadlib.cleanspace;

import app.download.callback.ConfigListener;
import app.download.callback.EmptyListener;
import app.download.callback.PermissionCallback;
import app.download.callback.Toggle;
import app.download.aidl.DownloadEventListener;
import app.download.builder.model.DownloadProgress;
import app.download.builder.api.DownloadListener2;
import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;
import app.download.builder.api.TaskConfigStub;
import app.download.builder.api.TaskInfoImpl;
import app.download.config.ConfigProvider;
import app.download.model.DownloadInfoImpl;
import app.update.sdk.handler.api.model.UpdateRequest;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.AppEventReporter;
import com.ss.android.downloadlib.DownloadMonitor;
import com.ss.android.downloadlib.addownload.compliance.DownloadController;
import com.ss.android.downloadlib.utils.AppUtils;
import com.ss.android.downloadlib.util.AsyncTaskUtils;
import com.ss.android.downloadlib.utils.DownloadCallbacks;
import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.android.downloadlib.utils.WeakHandler;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.InstallCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import download.constants.DownloadGroup;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadClickHandler implements CleanSpaceBuilder, WeakHandler.MessageListener {
    private static final String TAG = "OooOO0O";
    /**
     * Bound to the main looper, so message 3 (info update) and messages 4 and 5 (clicks) always
     * reach onMessage on that thread; downloadListener is built around this same handler.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Keyed by a caller-chosen number; values are either listeners or SoftReferences to them (see
     * bindListener), and Integer.MIN_VALUE is the key apply uses for its placeholder listener.
     */
    private final Map<Integer, Object> listeners = new ConcurrentHashMap<>();
    private final DownloadEventListener downloadListener = new AppDownloadController.HandlerDownloadListener(handler);

    /**
     * Stays -1 until a model or task id is bound; it is the key for every AdDownloadModelManager
     * call and every report.
     */
    private long downloadId = -1;
    private DownloadTaskInfo downloadModel = null;
    private PackageInfo2 downloadConfig = null;
    private TaskConfig actionListener = null;
    private WeakReference<Context> contextRef;
    private SoftReference<ConfigListener> startListenerRef;
    private SoftReference<Toggle> buttonListenerRef;
    private DownloadProgress bindingHolder;
    private DownloadInfo downloadInfo;
    /**
     * Set from the config's flow type in bindDownloadConfig; it picks which Wi-Fi-only gate
     * performButtonClick applies before a fresh start.
     */
    private boolean isNewDownloadFlow;
    private AppDownloadController downloaderWrapper = new AppDownloadController();
    /**
     * Runs the space-cleanup check before a start or resume; while its pending flag is set, the
     * onCheckDone callbacks in this class return without acting.
     */
    private CleanSpaceDownloadTask pendingStarter = new CleanSpaceDownloadTask(handler);
    private QueryDownloadTask queryTask;
    /**
     * Read once when the instance is built; whenever downloadListener is attached, it picks
     * registerListener over addListener.
     */
    private final boolean callbackTwice = ConfigProvider.getEmpty().getBoolean("ttdownloader_callback_twice");
    /**
     * True from apply until the release that empties listeners; onMessage ignores every message
     * while it is false, and isInUse reports it.
     */
    private boolean isBound;
    private long unbindTime;

    /**
     * Routes a locally built info through the handler as message 3, so it takes the same path as
     * engine updates: onMessage stores it in downloadInfo and passes it on to the controller.
     */
    private void sendDownloadInfo(DownloadInfo downloadInfo) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = downloadInfo;
        handler.sendMessage(message);
    }


    /**
     * Reports funnel step 1 only when the click came through setType, then chooses between
     * continuing the download and the fallback item action.
     */
    private void handleItemClick(boolean report) {
        if (report) {
            AppEventReporter.getInstance().reportFunnel(downloadId, 1);
        }
        performItemClick();
    }

    private void handleButtonClick(boolean report) {
        prepareButtonClick(report);
    }

    /**
     * When quick-app handling is available, the model's stub check runs; both branches return
     * false, so setType always goes on to the normal click path.
     */
    private boolean tryQuickAppClick(int actionType) {
        if (isQuickAppAvailable()) {
            if (downloadModel.getStub() != null) {
                downloadModel.getStub().check();
            }
            return false;
        }
        return false;
    }

    private void prepareButtonClick(boolean fromUser) {
        // With notification_opt_2 set to 1, the task's notification is removed before the click is
        // handled.
        if (DownloadUtils.getConfig(downloadModel).getIntOrZero("notification_opt_2") == 1 && downloadInfo != null) {
            DownloadNotificationManager.getInstance().removeNotification(downloadInfo.getTaskId());
        }
        performButtonClick(fromUser);
    }

    /**
     * A fresh start happens when there is no info, the status is 0, or the status is not -3 and the
     * engine has no record of the task. Otherwise the existing task is continued: a running one
     * pauses, a paused, failed or canceled one resumes, a finished one installs.
     */
    private void performButtonClick(boolean fromUser) {
        DownloadCallbacks.log(TAG, "performButtonClickWithNewDownloader", null);
        // With fix_info on, the held info is refreshed from the engine by task id; the lookup can
        // return null, which the next test treats as no task.
        if (downloadInfo != null && ConfigProvider.getEmpty().getBoolean("fix_info")) {
            downloadInfo = Downloader.getInstance(getContext()).getDownloadInfo(downloadInfo.getTaskId());
        }
        if (downloadInfo == null
                || (downloadInfo.getStatus() != -3 && Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadInfo.getTaskId()) == null)
                || downloadInfo.getStatus() == 0) {
            // Supplies the Wi-Fi gate listener and the task info that the no-info branch below
            // checks.
            AdDownloadModel adModel = AdDownloadModelManager.getInstance().getAdModel(downloadId);
            if (downloadInfo == null || downloadInfo.getStatus() == 0) {
                // New flow: a model that is not Wi-Fi only, or a missing toggle, starts at once.
                // Otherwise the toggle is consumed and the start waits for the ad listener to be
                // satisfied; a second click then finds no toggle and starts directly.
                if (isNewDownloadFlow) {
                    if (!downloadModel.isWifiOnly() || buttonListenerRef == null) {
                        startDownloadWithPermission(fromUser);
                    } else if (!consumeButtonListener()) {
                        // the click listener was already recycled
                    } else if (adModel.listener != null && adModel.listener.isSatisfied()) {
                        startDownloadWithPermission(fromUser);
                    }
                } else if (!downloadModel.isWifiOnly() || adModel.listener == null || !adModel.listener.isEnabled() || adModel.taskInfo == null || !DownloadController.getInstance().shouldBlockDownload(adModel.taskInfo) || !DownloadController.getInstance().shouldBlockAd(adModel)) {
                    startDownloadWithPermission(fromUser);
                }
            } else {
                // The info has a nonzero status other than -3 and the engine has no record for its
                // task id, so a fresh start replaces it.
                startDownloadWithPermission(fromUser);
            }
        } else {
            DownloadCallbacks.log(TAG, "performButtonClickWithNewDownloader continue download, status:" + downloadInfo.getStatus(), null);
            if (downloadInfo != null && downloadModel != null) {
                downloadInfo.setOnlyWifi(downloadModel.isValid());
            }
            int status = downloadInfo.getStatus();
            int taskId = downloadInfo.getTaskId();
            DownloadInfoImpl model = AdDownloadModelManager.getInstance().getInfo(downloadInfo);
            // For these three statuses the continue goes through the space check. The status is
            // handled first, then the click time and current bytes are recorded for the model, the
            // reserve-wifi-paused flag is cleared, and cleanup runs with current and total bytes.
            if (status == -4 || status == -2 || status == -1) {
                downloaderWrapper.handleDownloadStatus(downloadInfo, fromUser);
                if (model != null) {
                    model.setClickDownloadTime(System.currentTimeMillis());
                    model.setClickDownloadSize(downloadInfo.getCurBytes());
                }
                downloadInfo.setReserveWifiPaused(false);
                pendingStarter.setDownloadCallback(new AdDownloadModel(downloadId, downloadModel, getDownloadConfig(), getActionListener()));
                // startInstall runs only after the check calls back and the starter is not
                // pending.
                pendingStarter.cleanSpaceForDownload(taskId, downloadInfo.getCurBytes(), downloadInfo.getTotalBytes(), new ActionCallback() {
                    @Override
                    public void onCheckDone() {
                        if (pendingStarter.isPending()) {
                            return;
                        }
                        AppDownloader.getInstance().startInstall(DownloadGlobals.getContext(), taskId, status);
                    }
                });
            } else {
                // Statuses that isAdStatus accepts mark the starter pending first, so any
                // outstanding cleanup callback returns without acting; the status is handled only
                // once ModelResolver calls back.
                boolean adStatus = DownloadStatusHelper.isAdStatus(status);
                if (adStatus) {
                    pendingStarter.setPending(true);
                    DownloadMonitor.getInstance().trackModel(AdDownloadModelManager.getInstance().getModelInfo(downloadId));
                    ModelResolver.getInstance().resolve(model, status, new ModelCallback() {
                        @Override
                        public void onResolved(DownloadInfoImpl resolved) {
                            downloaderWrapper.handleDownloadStatus(downloadInfo, fromUser);
                            AppDownloader.getInstance().startInstall(DownloadGlobals.getContext(), taskId, status);
                        }
                    });
                } else {
                    // All remaining statuses are handled and passed to startInstall at once, with
                    // no space check.
                    downloaderWrapper.handleDownloadStatus(downloadInfo, fromUser);
                    AppDownloader.getInstance().startInstall(DownloadGlobals.getContext(), taskId, status);
                }
            }
        }
    }


    interface ActionCallback {
        void onCheckDone();
    }

    interface DownloadIdCallback {
        void onDownloadId(long id);
    }

    /**
     * When canOpenOrInstall accepts the current info, the item click acts like an unreported
     * button click; otherwise the fallback item action runs.
     */
    private void performItemClick() {
        DownloadCallbacks.log(TAG, "performItemClickWithNewDownloader", null);
        if (downloaderWrapper.canOpenOrInstall(downloadInfo)) {
            DownloadCallbacks.log(TAG, "performItemClickWithNewDownloader ButtonClick", null);
            performButtonClick(false);
        } else {
            DownloadCallbacks.log(TAG, "performItemClickWithNewDownloader onItemClick", null);
            performFallbackClick();
        }
    }

    /**
     * A nonzero quick_app_enable_switch turns quick-app handling off; otherwise the model must
     * support quick app and the current info must be ready.
     */
    private boolean isQuickAppAvailable() {
        if (DownloadGlobals.getConfig().optInt("quick_app_enable_switch", 0) != 0) {
            return false;
        }
        return QuickAppHelper.isQuickAppSupported(downloadModel) && QuickAppHelper.isQuickAppReady(downloadInfo);
    }

    /**
     * A live ConfigListener receives the click once and its reference is then cleared, so later
     * fallbacks use the global controller's download.
     */
    private void performFallbackClick() {
        if (startListenerRef == null || startListenerRef.get() == null) {
            DownloadGlobals.getController().download(getContext(), downloadModel, getActionListener(), getDownloadConfig());
            return;
        }
        startListenerRef.get().onConfigure(downloadModel, getDownloadConfig(), getActionListener());
        startListenerRef = null;
    }

    /**
     * The WeakReference lets the bound context be garbage-collected; once it is gone, the global
     * context is used instead.
     */
    private Context getContext() {
        if (contextRef == null || contextRef.get() == null) {
            return DownloadGlobals.getContext();
        }
        return contextRef.get();
    }

    @NonNull
    private PackageInfo2 getDownloadConfig() {
        if (downloadConfig == null) {
            return new TaskInfoImpl.Builder().build();
        }
        return downloadConfig;
    }

    @NonNull
    private TaskConfig getActionListener() {
        if (actionListener == null) {
            actionListener = new TaskConfigStub();
        }
        return actionListener;
    }

    /**
     * Created lazily and shared by every dispatch; release sets it to null, so the next binding
     * gets a new holder.
     */
    private DownloadProgress getBindingHolder() {
        if (bindingHolder == null) {
            bindingHolder = new DownloadProgress();
        }
        return bindingHolder;
    }

    /**
     * Listeners get onPrepare before the engine starts the task; a returned id of 0 means the
     * start failed.
     */
    private void beginDownload() {
        for (DownloadListener2 impl : AppDownloadController.collectInstallListeners(listeners)) {
            impl.onPrepare(downloadModel, getActionListener());
        }
        int id = downloaderWrapper.startDownloadTask(DownloadGlobals.getContext(), downloadListener);
        DownloadCallbacks.log(TAG, "beginDownloadWithNewDownloader id:" + id, null);
        if (id != 0) {
            // When an info is already held and fix_click_start is off, its status is replayed
            // through the controller; otherwise the controller is asked to ensure its callback.
            if (downloadInfo != null && !ConfigProvider.getEmpty().getBoolean("fix_click_start")) {
                downloaderWrapper.handleDownloadStatus(downloadInfo, false);
            } else {
                downloaderWrapper.ensureCallback();
            }
        } else {
            // A failed start is shown as a synthetic info under the model's title with status -1,
            // sent through the handler, and reported as error 2 together with the current stack.
            DownloadInfo info = new DownloadInfo.Builder(downloadModel.getTitle()).build();
            info.setStatus(-1);
            sendDownloadInfo(info);
            AppEventReporter.getInstance().reportError(downloadId, new BaseException(2, "start download failed, id=0"));
            AppUtils.reportCurrentStack();
        }
        // This check runs whatever the start result, and can also trigger the fallback item
        // action.
        if (downloaderWrapper.shouldPromptInstall(hasDownloadInfo())) {
            DownloadCallbacks.log(TAG, "beginDownloadWithNewDownloader onItemClick id:" + id, null);
            performFallbackClick();
        }
    }

    /**
     * A fresh start has no bytes yet, so the cleanup check gets task id 0 and zero current and
     * total bytes; beginDownload runs only when the check calls back and the starter is not
     * pending.
     */
    private void prepareDownload() {
        pendingStarter.setDownloadCallback(new AdDownloadModel(downloadId, downloadModel, getDownloadConfig(), getActionListener()));
        pendingStarter.cleanSpaceForDownload(0, 0L, 0L, new ActionCallback() {
            @Override
            public void onCheckDone() {
                if (pendingStarter.isPending()) {
                    return;
                }
                beginDownload();
            }
        });
    }

    /**
     * Looks up an existing engine record for the model off the main thread, then reconciles
     * downloadInfo and the listener registration with it on the main thread.
     */
    private class QueryDownloadTask extends AsyncTask<String, Void, DownloadInfo> {

        /**
         * Only args[0], the title passed by queryDownloadInfo, is read. It is matched together
         * with the model directory when one is set, with the AppDownloader lookup by title as the
         * fallback. Null args or an empty title give null.
         */
        protected DownloadInfo queryInfo(String... args) {
            DownloadInfo find = null;
            if (args == null) {
                return find;
            }
            if (args.length < 1 || !TextUtils.isEmpty(args[0])) {
                String target = args[0];
                if (!(downloadModel == null || TextUtils.isEmpty(downloadModel.getDirectory()))) {
                    find = Downloader.getInstance(DownloadGlobals.getContext()).findDownloadInfo(target, downloadModel.getDirectory());
                }
                if (find == null) {
                    find = AppDownloader.getInstance().findDownloadInfo(DownloadGlobals.getContext(), target);
                }
            }
            return find;
        }

        /**
         * Results are dropped when the task was cancelled or no model is bound; the
         * installed-version check and its report run before either branch.
         */
        protected void onQueryResult(DownloadInfo downloadInfo) {
            super.onPostExecute(downloadInfo);
            if (!isCancelled() && downloadModel != null) {
                try {
                    InstalledAppStatus versionCheck = AppUtils.checkInstalledVersion(downloadModel.getVersion(), downloadModel.getRetryCount(), downloadModel.getSavePath());
                    InstallCheckReporter.getInstance().reportCheck(downloadModel.getRetryCount(), versionCheck, AdDownloadModelManager.getInstance().getInfo(downloadInfo));
                    boolean isMatch = versionCheck.isInstalled();
                    // This branch covers no stored task, task id 0, or a finished task whose file
                    // is gone while the app is not installed in the version asked for.
                    if (downloadInfo == null || downloadInfo.getTaskId() == 0 || (!isMatch && Downloader.getInstance(DownloadGlobals.getContext()).isTaskDone(downloadInfo))) {
                        // A finished task whose file is gone loses its notification and the field
                        // is cleared, so the listener step below (detach, then attach) is skipped.
                        if (downloadInfo != null && Downloader.getInstance(DownloadGlobals.getContext()).isTaskDone(downloadInfo)) {
                            DownloadNotificationManager.getInstance().removeNotification(downloadInfo.getTaskId());
                            DownloadClickHandler.this.downloadInfo = null;
                        }
                        if (DownloadClickHandler.this.downloadInfo != null) {
                            // The listener is detached from the held info and attached again;
                            // callbackTwice picks registerListener over addListener.
                            DownloadDispatcher.getInstance().unbindDownloadListener(DownloadClickHandler.this.downloadInfo.getTaskId(), downloadListener, DownloadGroup.MAIN, false);
                            if (callbackTwice) {
                                Downloader.getInstance(getContext()).registerListener(DownloadClickHandler.this.downloadInfo.getTaskId(), downloadListener, false);
                            } else {
                                Downloader.getInstance(getContext()).addListener(DownloadClickHandler.this.downloadInfo.getTaskId(), downloadListener);
                            }
                        }
                        // App not installed at the requested version: listeners are stopped and no
                        // info is kept. Installed: a synthetic info with status -3 under the
                        // model's title is dispatched to listeners.
                        if (!isMatch) {
                            for (DownloadListener2 impl : AppDownloadController.collectInstallListeners(DownloadClickHandler.this.listeners)) {
                                impl.stop();
                            }
                            DownloadClickHandler.this.downloadInfo = null;
                        } else {
                            DownloadClickHandler.this.downloadInfo = new DownloadInfo.Builder(downloadModel.getTitle()).build();
                            DownloadClickHandler.this.downloadInfo.setStatus(-3);
                            downloaderWrapper.dispatchDownloadStatus(DownloadClickHandler.this.downloadInfo, getBindingHolder(), AppDownloadController.collectInstallListeners(DownloadClickHandler.this.listeners));
                        }
                    } else {
                        // A live record exists, so the listener is first detached from it. A held
                        // status of -4, set by cancelDownload, makes the record be dropped;
                        // otherwise the record is adopted and the listener attached to it.
                        DownloadDispatcher.getInstance().unbindDownloadListener(downloadInfo.getTaskId(), downloadListener, DownloadGroup.MAIN, false);
                        if (DownloadClickHandler.this.downloadInfo != null && DownloadClickHandler.this.downloadInfo.getStatus() == -4) {
                            DownloadClickHandler.this.downloadInfo = null;
                        } else {
                            DownloadClickHandler.this.downloadInfo = downloadInfo;
                            if (callbackTwice) {
                                Downloader.getInstance(DownloadGlobals.getContext()).registerListener(DownloadClickHandler.this.downloadInfo.getTaskId(), downloadListener, false);
                            } else {
                                Downloader.getInstance(DownloadGlobals.getContext()).addListener(DownloadClickHandler.this.downloadInfo.getTaskId(), downloadListener);
                            }
                        }
                        // Dispatch runs in both cases, with a null info when the record was
                        // dropped.
                        downloaderWrapper.dispatchDownloadStatus(DownloadClickHandler.this.downloadInfo, getBindingHolder(), AppDownloadController.collectInstallListeners(DownloadClickHandler.this.listeners));
                    }
                    // File status is reported for whatever info was kept, including null.
                    downloaderWrapper.reportFileStatus(DownloadClickHandler.this.downloadInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        protected DownloadInfo doInBackground(String[] params) {
            return queryInfo(params);
        }

        @Override
        protected void onPostExecute(DownloadInfo downloadInfo) {
            onQueryResult(downloadInfo);
        }
    }

    private void queryDownloadInfo() {
        // A still-running earlier lookup is cancelled, so only the newest result is applied. A
        // cancelled AsyncTask gets onCancelled instead of onPostExecute, and onQueryResult also
        // checks isCancelled.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
        queryTask = new QueryDownloadTask();
        String[] downloadParams = new String[]{downloadModel.getTitle(), downloadModel.getVersion()};
        AsyncTaskUtils.execute(queryTask, downloadParams);
    }


    /**
     * One-shot: enables the toggle and drops the reference. A missing or collected toggle reports
     * error 7 and returns false, so performButtonClick does not start.
     */
    private boolean consumeButtonListener() {
        if (buttonListenerRef == null || buttonListenerRef.get() == null) {
            AppEventReporter.getInstance().reportError(downloadId, new BaseException(7, "downloadSDK: mDownloadButtonClickListener has recycled"));
            return false;
        }
        buttonListenerRef.get().setEnabled(true);
        buttonListenerRef = null;
        return true;
    }

    /**
     * When back_use_softref_listener is 1 the listener is stored as is; otherwise it is wrapped in
     * a SoftReference. A null listener is ignored, and reusing a number replaces the earlier
     * entry.
     */
    public DownloadClickHandler bindListener(int number, DownloadListener2 listenerUI) {
        if (listenerUI != null) {
            boolean softRef = DownloadGlobals.getConfig().optInt("back_use_softref_listener") == 1;
            if (softRef) {
                listeners.put(number, listenerUI);
            } else {
                listeners.put(number, new SoftReference<DownloadListener2>(listenerUI));
            }
        }
        return this;
    }

    @Override
    public CleanSpaceBuilder setContext(Context context) {
        return bindContext(context);
    }

    /**
     * Only 1 (item click) and 2 (button click) are accepted; anything else throws.
     * tryHandleInstall gets the first chance, and when it returns true no click path runs;
     * otherwise the matching click runs with funnel reporting on.
     */
    @Override
    public void setType(int actionType) {
        if (actionType != 1 && actionType != 2) {
            throw new IllegalArgumentException("error actionType");
        }
        downloaderWrapper.bindDownloadId(downloadId);
        AdDownloadModel adModel = AdDownloadModelManager.getInstance().getAdModel(downloadId);
        // An inactive ad model only records the current stack; handling continues.
        if (!adModel.isActive()) {
            AppUtils.reportCurrentStack();
        }
        if (!downloaderWrapper.tryHandleInstall(getContext(), actionType, isNewDownloadFlow)) {
            boolean tryQuickAppClick = tryQuickAppClick(actionType);
            if (actionType != 1) {
                if (actionType != 2 || tryQuickAppClick) {
                    return;
                }
                DownloadCallbacks.log(TAG, "handleDownload id:" + downloadId + ",tryPerformButtonClick:", null);
                handleButtonClick(true);
            } else if (!tryQuickAppClick) {
                DownloadCallbacks.log(TAG, "handleDownload id:" + downloadId + ",tryPerformItemClick:", null);
                handleItemClick(true);
            }
        }
    }

    @Override
    public CleanSpaceBuilder setPackageInfo(PackageInfo2 packageInfo) {
        return bindDownloadConfig(packageInfo);
    }

    /**
     * Held through a SoftReference, so it can be collected before a fallback click uses it; null
     * clears it.
     */
    @Override
    public CleanSpaceBuilder setConfigListener(ConfigListener startListener) {
        if (startListener == null) {
            startListenerRef = null;
        } else {
            startListenerRef = new SoftReference<>(startListener);
        }
        return this;
    }

    /**
     * Held through a SoftReference and consumed by the first Wi-Fi-gated button click; null clears
     * it.
     */
    @Override
    public CleanSpaceBuilder setToggle(Toggle buttonListener) {
        if (buttonListener == null) {
            buttonListenerRef = null;
        } else {
            buttonListenerRef = new SoftReference<>(buttonListener);
        }
        return this;
    }

    @Override
    public CleanSpaceBuilder setTaskInfo(DownloadTaskInfo downloadTaskInfo) {
        return bindDownloadModel(downloadTaskInfo);
    }

    @Override
    public CleanSpaceBuilder setStartParams(int i, DownloadListener2 listener) {
        return bindListener(i, listener);
    }

    @Override
    public CleanSpaceBuilder setTaskConfig(TaskConfig taskConfig) {
        return bindActionListener(taskConfig);
    }

    /**
     * A null context keeps any earlier reference, but DownloadGlobals.init receives the given
     * value either way.
     */
    public DownloadClickHandler bindContext(Context context) {
        if (context != null) {
            this.contextRef = new WeakReference<>(context);
        }
        DownloadGlobals.init(context);
        return this;
    }

    /**
     * Reads downloadModel, so the model must be bound first. A force_auto_open value of 1 sets the
     * action type to 1, and with fix_show_dialog on, a raw JSON subprocess above 0 disables the
     * listener. The result is stored under the current downloadId, and apply stores it again.
     */
    public DownloadClickHandler bindActionListener(TaskConfig actionListener) {
        this.actionListener = actionListener;
        if (DownloadUtils.getConfig(downloadModel).getIntOrZero("force_auto_open") == 1) {
            getActionListener().setType(1);
        }
        if (ConfigProvider.getEmpty().getBoolean("fix_show_dialog")) {
            JSONObject raw = downloadModel.getRawJson();
            if (raw != null && raw.optInt("subprocess") > 0) {
                getActionListener().setEnabled(false);
            }
        }
        AdDownloadModelManager.getInstance().bindActionListener(downloadId, getActionListener());
        return this;
    }

    /**
     * A flow type of 0 selects the new flow in performButtonClick; with a null config, the default
     * object's flow type decides.
     */
    public DownloadClickHandler bindDownloadConfig(PackageInfo2 config) {
        this.downloadConfig = config;
        isNewDownloadFlow = getDownloadConfig().getFlowType() == 0;
        AdDownloadModelManager.getInstance().bindConfig(downloadId, getDownloadConfig());
        return this;
    }

    /**
     * downloadId is taken from the model's getTotalBytes() and becomes the manager key. For models
     * AdTaskHelper accepts, the downloaded size is set to 3, and the stored ext value is set to 3
     * and saved only when it differs, so repeated binds do not save again.
     */
    public DownloadClickHandler bindDownloadModel(DownloadTaskInfo model) {
        if (model != null) {
            AdDownloadModelManager.getInstance().bindModel(model);
            downloadId = model.getTotalBytes();
            this.downloadModel = model;
            if (AdTaskHelper.isAdTask(model)) {
                ((UpdateRequest) model).setDownloadedSize(3L);
                DownloadInfoImpl info = AdDownloadModelManager.getInstance().getModelInfo(this.downloadId);
                if (info != null && info.getExtValue() != 3L) {
                    info.setExtValue(3L);
                    ModelSaver.getInstance().save(info);
                }
            }
        }
        return this;
    }

    /**
     * Reports funnel step 2 for user clicks. Without write-storage permission and with the action
     * listener not ready, the model's path moves to the external download directory. Start state 0
     * goes through the storage check and starts only on grant, while a denial only logs; any other
     * state starts directly.
     */
    public void startDownloadWithPermission(boolean fromUser) {
        if (fromUser) {
            AppEventReporter.getInstance().reportFunnel(this.downloadId, 2);
        }
        if (!DownloadCallbacks.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE") && !getActionListener().isReady()) {
            downloadModel.setDownloadPath(downloaderWrapper.getExternalDownloadDir());
        }
        if (DownloadUtils.getStartState(downloadModel) == 0) {
            DownloadCallbacks.log(TAG, "performButtonClickWithNewDownloader not start", null);
            downloaderWrapper.checkStorageAndDownload(new PermissionCallback() {
                @Override
                public void onGranted() {
                    DownloadCallbacks.log(TAG, "performButtonClickWithNewDownloader start download", null);
                    DownloadClickHandler.this.prepareDownload();
                }

                @Override
                public void onDenied(String reason) {
                    DownloadCallbacks.log(TAG, "performButtonClickWithNewDownloader onDenied", null);
                }
            });
            return;
        }
        prepareDownload();
    }

    public boolean hasDownloadInfo() {
        return downloadInfo != null;
    }


    /**
     * Posted to the main looper, so each listener gets onPause with the shared holder on that
     * thread.
     */
    public void notifyListenersBound() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener2> list = AppDownloadController.collectInstallListeners(listeners);
                for (DownloadListener2 impl : list) {
                    impl.onPause(getBindingHolder());
                }
            }
        });
    }

    /**
     * With no listeners nothing changes. Otherwise each listener is stopped and the info is marked
     * -4, which the next query result treats as a record to drop.
     */
    public void cancelDownload() {
        if (listeners.size() == 0) {
            return;
        }
        for (DownloadListener2 impl : AppDownloadController.collectInstallListeners(listeners)) {
            impl.stop();
        }
        if (downloadInfo != null) {
            downloadInfo.setStatus(-4);
        }
    }

    /**
     * Only a positive id with a stored task replaces the model and id. A positive id with no task
     * changes nothing, and a non-positive id only records the stack.
     */
    @Override
    public CleanSpaceBuilder setTaskTypeId(long id) {
        if (id > 0) {
            DownloadTaskInfo downloadTaskInfo = AdDownloadModelManager.getInstance().getDownloadTask(id);
            if (downloadTaskInfo != null) {
                downloadModel = downloadTaskInfo;
                downloadId = id;
                downloaderWrapper.bindDownloadId(id);
            }
        } else {
            AppUtils.reportCurrentStack();
        }
        return this;
    }

    /**
     * The handler is marked bound before anything else, so handler messages are processed from
     * here on; then config and listener are stored again under the current id and the lookup
     * starts. With enable_empty_listener at its default of 1, an EmptyListener goes under
     * Integer.MIN_VALUE; that entry keeps listeners non-empty, so releasing other numbers never
     * unbinds until 0 or Integer.MIN_VALUE is released.
     */
    @Override
    public void apply() {
        this.isBound = true;
        AdDownloadModelManager.getInstance().bindConfig(downloadId, getDownloadConfig());
        AdDownloadModelManager.getInstance().bindActionListener(downloadId, getActionListener());
        downloaderWrapper.bindDownloadId(downloadId);
        queryDownloadInfo();
        if (DownloadGlobals.getConfig().optInt("enable_empty_listener", 1) == 1 && listeners.get(Integer.MIN_VALUE) == null) {
            bindListener(Integer.MIN_VALUE, new EmptyListener());
        }
    }

    /**
     * Message 3 carries an info that replaces downloadInfo before the controller updates
     * listeners. Messages 4 and 5 are button and item clicks, reported as events 2 and 1 without
     * funnel steps, and skipped when the global interceptor accepts them.
     */
    @Override
    public void onMessage(Message msg) {
        if (msg == null || !isBound) {
            return;
        }
        if (msg.what != 3) {
            if (msg.what == 4) {
                if (DownloadGlobals.getInterceptor() == null || !DownloadGlobals.getInterceptor().intercept()) {
                    AppEventReporter.getInstance().reportEvent(downloadId, false, 2);
                    handleButtonClick(false);
                }
            } else if (msg.what == 5) {
                if (DownloadGlobals.getInterceptor() == null || !DownloadGlobals.getInterceptor().intercept()) {
                    AppEventReporter.getInstance().reportEvent(downloadId, false, 1);
                    handleItemClick(false);
                }
            }
        } else {
            downloadInfo = (DownloadInfo) msg.obj;
            downloaderWrapper.handleDownloadMessage(msg, getBindingHolder(), listeners);
        }
    }

    /**
     * Acts only while an info is held. Accepting signals install start and sets the engine flag
     * for the task; declining sends the delete action with the task id to DownloadHandlerService.
     */
    @Override
    public void setEnabled(boolean accepted) {
        if (downloadInfo != null) {
            if (accepted) {
                InstallCallback installCallback = AppDownloader.getInstance().getInstallCallback();
                if (installCallback != null) {
                    installCallback.onInstallStart(downloadInfo);
                }
                Downloader.getInstance(DownloadComponentManager.getContext()).updateFlag(downloadInfo.getTaskId(), true);
            } else {
                Intent intent = new Intent(DownloadGlobals.getContext(), DownloadHandlerService.class);
                intent.setAction("android.ss.intent.action.DOWNLOAD_DELETE");
                intent.putExtra("extra_click_download_ids", downloadInfo.getTaskId());
                DownloadGlobals.getContext().startService(intent);
            }
        }
    }

    /**
     * A number of 0 removes all listeners; any other number removes only that entry. Only when the
     * map ends up empty is the binding torn down and true returned.
     */
    @Override
    public boolean release(int number) {
        if (number == 0) {
            listeners.clear();
        } else {
            listeners.remove(number);
        }
        if (listeners.isEmpty()) {
            isBound = false;
            unbindTime = System.currentTimeMillis();
            if (downloadInfo != null) {
                DownloadDispatcher.getInstance().unbindDownloadListener(downloadInfo.getTaskId(), downloadListener, DownloadGroup.MAIN, false);
            }
            if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                queryTask.cancel(true);
            }
            downloaderWrapper.notifyPendingCallback(downloadInfo);
            DownloadCallbacks.log(TAG, "onUnbind removeCallbacksAndMessages, downloadUrl:" + (downloadInfo == null ? "" : downloadInfo.getUrl()), null);
            // Dropping queued messages keeps a late message 3 from restoring downloadInfo after it
            // is cleared just below.
            handler.removeCallbacksAndMessages(null);
            bindingHolder = null;
            downloadInfo = null;
            return true;
        }
        return false;
    }


    /**
     * True from apply until the release that leaves no listeners.
     */
    @Override
    public boolean isInUse() {
        return isBound;
    }

    /**
     * Stays 0 until the first full release, then holds the time of the latest one.
     */
    @Override
    public long getLastUsedTime() {
        return unbindTime;
    }

    /**
     * Removes the stored model for downloadId only; listeners and the engine registration are left
     * to release.
     */
    @Override
    public void destroy() {
        AdDownloadModelManager.getInstance().removeModel(downloadId);
    }
}
