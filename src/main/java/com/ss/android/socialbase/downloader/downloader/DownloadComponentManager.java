/*
 * Holds process-wide static configuration and shared services for the downloader: pluggable
 * collaborators, HTTP connection factories and openers, listener lists and several lazily built
 * thread pools. initialize applies a ComponentConfig once, fills every collaborator still null
 * with a default implementation, clamps the thread count, registers a connectivity receiver and
 * looks up the process name. Most getters also create their default on first use through
 * double-checked locking on the class, so they work even before initialize. GET and HEAD requests
 * go through connectWithRetry and head, which try one or two network libraries in the order
 * getConnectOrder gives and rethrow the last failure when none returns a result. State is static
 * and shared across threads: volatile fields back the lazy instances, some methods synchronize on
 * the class, and each listener list is guarded by its own monitor.
 */
package com.ss.android.socialbase.downloader.downloader;

import vendor.download.sdk.base.core.app.DownloadSdkHolder;
import app.download.aidl.DownloadChecker;
import app.download.aidl.DownloadInterceptor;
import app.download.aidl.DownloadLifecycle;
import app.download.aidl.ProgressListener;
import vendor.download.sdk.base.core.callback.SettingsProvider;
import vendor.download.sdk.base.core.callback.TaskEventListener;
import vendor.download.sdk.base.core.constants.DownloadHostInfo;
import vendor.download.sdk.base.core.constants.SyncState;
import download.log.DownloadLogger;
import vendor.download.sdk.base.core.monitor.StatCallback;
import vendor.download.sdk.base.core.monitor.StatListener;
import vendor.download.sdk.base.core.monitor.StatReporter;
import download.network.ConnectionFactory;
import download.network.ConnectionOpener;
import download.network.DnsResolver;
import download.network.ResponseBody;
import download.network.ResponseHeaders;
import app.download.config.ConfigProvider;
import vendor.download.sdk.base.core.thread.NamedThreadFactory;
import download.util.DownloadDbUtils;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DownloadComponentManager {
    /**
     * Progress listeners appended by addProgressListener; getDownloadInfoList hands out this live
     * list, and additions lock on the same object, so code that iterates it should hold that lock
     * too.
     */
    private static volatile List<ProgressListener> downloadInfoList = new ArrayList<>();
    /**
     * Lifecycle listeners for notifySyncState; addMonitorListener keeps it free of nulls and
     * duplicates, and it is emptied after a SYNC_SUCCESS, so each listener gets at most one
     * onFinish.
     */
    private static final List<DownloadLifecycle> downloadMonitorListeners = new ArrayList<>();
    /**
     * True only after setHttpService has left a non-null service in place.
     */
    private static boolean componentReady = false;
    /**
     * Zero until configured; initialize clamps it into 1..cpuThreadCount, so on 8 cores a
     * configured 20 becomes 9.
     */
    private static int maxThreadCount = 0;
    private static int notifyFlag = 0;
    private static volatile Context appContext = null;
    private static volatile StatCallback downloadEventService = null;
    /**
     * Read buffer size; a config can only replace it with a value above 1024, so 512 keeps 8192.
     */
    private static int bufferSize = 8192;
    private static final List<DownloadInterceptor> downloadListeners = new ArrayList<>();
    private static final List<TaskEventListener> downloadEventListeners = new ArrayList<>();
    private static volatile SettingsProvider downloadSettingsHolder = null;
    private static volatile DownloadChecker downloadConfig = null;
    /**
     * Guards initialize; set only at its very end.
     */
    private static volatile boolean componentInitialized = false;
    /**
     * Turned on by a config flag or by startMultiProcessService, and reset only when that start
     * fails.
     */
    private static volatile boolean downloadServiceStarted = false;
    private static volatile DownloadCache downloadCacheService = null;
    private static volatile DownloadServiceDelegate downloadChunkService = null;
    private static volatile DownloadServiceDelegate downloadSqlService = null;
    private static volatile DownloadErrorCallback logCountService = null;
    private static volatile com.ss.android.socialbase.downloader.impls.AbstractDownloadEngine downloadNetworkService = null;
    private static volatile ByteCountChecker downloadMonitorService = null;
    private static volatile SpeedService downloadSpeedService = null;
    private static volatile DnsResolver dnsService = null;
    /**
     * Stays null unless setRetryScheduler is called; getDownloadLogger returns it as is.
     */
    private static DownloadRetryScheduler retryScheduler = null;
    private static boolean receiverRegistered = false;
    private static volatile ConnectivityReceiver connectivityReceiver;
    /**
     * Pool sizes derived from the core count; with 4 cores the cpu and mix pools get 5 threads and
     * the chunk pool 9.
     */
    private static final int cpuThreadCount = Runtime.getRuntime().availableProcessors() + 1;
    private static final int chunkThreadCount = (Runtime.getRuntime().availableProcessors() * 2) + 1;
    private static final int mixThreadCount = cpuThreadCount;
    private static final int mixThreadCountAlias = mixThreadCount;
    private static volatile ExecutorService cpuExecutor = null;
    private static volatile ExecutorService downloadExecutorSecondary = null;
    private static volatile ExecutorService downloadExecutorMain = null;
    private static volatile ExecutorService downloadExecutorThird = null;
    private static volatile ExecutorService dbExecutor = null;
    private static volatile ExecutorService chunkExecutor = null;
    private static volatile ExecutorService mixExecutor = null;
    private static volatile ExecutorService executorOne = null;
    private static volatile PermissionService downloadPermissionService = null;
    private static volatile ProcessCallback downloadListenerHolder = null;
    /**
     * GET factory for netLib 1; has no default and is set only through setHttpService.
     */
    private static volatile ConnectionFactory httpService = null;
    /**
     * HEAD opener for netLib 0, created on first use by getDownloadHttpServiceHead.
     */
    private static volatile ConnectionOpener httpServiceHead = null;
    /**
     * GET factory for netLib 0, created on first use by getDownloadNetworkHttpService.
     */
    private static volatile ConnectionFactory httpServiceDefault = null;
    /**
     * HEAD opener for netLib 1; has no default, so HEAD on netLib 1 fails until one is set.
     */
    private static volatile ConnectionOpener httpServiceFallback = null;
    /**
     * Only the fallback for the remote switch read in isNotAutoBootService.
     */
    private static boolean notAutoBootService = false;
    private static StatListener defaultNetworkCallback;
    private static volatile StatusCodeHandler downloadHeadService;
    private static volatile OkHttpClient okHttpClient = null;
    /**
     * Lazily built system resolver, separate from dnsService, which holds only a configured
     * resolver.
     */
    private static volatile DnsResolver dnsResolver;
    /**
     * Overwritten by every applyComponentConfig call, not only when the config names it.
     */
    private static boolean multiProcessEnabled = true;

    /**
     * Private so the class is used only through its static members.
     */
    private DownloadComponentManager() {
    }

    static synchronized void initialize(ComponentConfig initBuilder) {
        // A repeat call only logs; later changes to settings go through updateConfig, which skips
        // the defaults and receiver setup below.
        if (componentInitialized) {
            DownloadLogger.info("DownloadComponentManager", "component has init");
            return;
        }
        // Captured before the config is applied because applyComponentConfig can switch
        // downloadServiceStarted on; comparing the two tells whether this very config turned it
        // on.
        boolean startedBefore = downloadServiceStarted;
        applyComponentConfig(initBuilder);
        // Defaults only fill gaps, so implementations injected by the config above are kept.
        if (downloadCacheService == null) {
            downloadCacheService = new com.ss.android.socialbase.downloader.impls.DownloadCacheImpl();
        }
        if (downloadChunkService == null) {
            downloadChunkService = new com.ss.android.socialbase.downloader.impls.ChunkServiceImpl();
        }
        if (downloadSqlService == null) {
            downloadSqlService = new com.ss.android.socialbase.downloader.impls.SqlServiceImpl();
        }
        if (logCountService == null) {
            logCountService = new com.ss.android.socialbase.downloader.impls.LogCountServiceImpl();
        }
        if (downloadNetworkService == null) {
            downloadNetworkService = new com.ss.android.socialbase.downloader.impls.DefaultDownloadEngine();
        }
        if (downloadMonitorService == null) {
            downloadMonitorService = new com.ss.android.socialbase.downloader.impls.SizeThreadPolicy();
        }
        if (downloadHeadService == null) {
            downloadHeadService = new com.ss.android.socialbase.downloader.impls.ThreadCountAdjuster();
        }
        if (downloadSpeedService == null) {
            downloadSpeedService = new com.ss.android.socialbase.downloader.impls.SpeedServiceImpl();
        }
        // Zero or negative means unset and anything above the cpu pool size is capped; both fall
        // back to cpuThreadCount.
        if (maxThreadCount <= 0 || maxThreadCount > cpuThreadCount) {
            maxThreadCount = cpuThreadCount;
        }
        // Uses appContext, so the config must have supplied a context; without one the
        // registration throws inside its own try and the flag stays false.
        registerConnectivityReceiver();
        // When this config has just marked the service started and the code runs outside the main
        // process, the service starter is launched right away.
        if (downloadServiceStarted && !startedBefore && !DownloadDbUtils.isMainProcess()) {
            com.ss.android.socialbase.downloader.impls.DownloadServiceStarter.create(true).start();
        } else if (DownloadDbUtils.isMainThread()) {
            ExecutorService pool = getSecondaryExecutor();
            if (pool != null) {
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Context context = DownloadComponentManager.getContext();
                        if (context != null) {
                            DownloadDbUtils.getCurrentProcessName(context);
                        }
                    }
                });
            }
        } else {
            Context context = getContext();
            if (context != null) {
                DownloadDbUtils.getCurrentProcessName(context);
            }
        }
        // Set last, so if any step above throws, a later call runs the whole setup again.
        componentInitialized = true;
    }

    /**
     * Applies only the values the config carries; defaults, the thread clamp and the receiver are
     * left untouched.
     */
    static synchronized void updateConfig(ComponentConfig config) {
        applyComponentConfig(config);
    }

    /**
     * SYNC_START calls onStart and SYNC_SUCCESS calls onFinish on each non-null listener; any
     * other state notifies nobody. Listeners run while the list lock is held.
     */
    public static void notifySyncState(SyncState state) {
        List<DownloadLifecycle> list = downloadMonitorListeners;
        synchronized (list) {
            for (DownloadLifecycle listener : list) {
                if (listener != null) {
                    if (state == SyncState.SYNC_START) {
                        listener.onStart();
                    } else if (state == SyncState.SYNC_SUCCESS) {
                        listener.onFinish();
                    }
                }
            }
            // Clearing after success means listeners must register again to hear the next sync.
            if (state == SyncState.SYNC_SUCCESS) {
                downloadMonitorListeners.clear();
            }
        }
    }

    public static DownloadChecker getDownloadSettings() {
        return downloadConfig;
    }

    /**
     * Returns the live list, not a copy; it is filled once by addDownloadListeners.
     */
    public static List<DownloadInterceptor> getDownloadListeners() {
        return downloadListeners;
    }

    /**
     * Returns the error callback service, creating the default on first use; the second null check
     * inside the lock stops two threads from each building one.
     */
    public static DownloadErrorCallback getDownloadCacheService() {
        if (logCountService == null) {
            synchronized (DownloadComponentManager.class) {
                if (logCountService == null) {
                    logCountService = new com.ss.android.socialbase.downloader.impls.LogCountServiceImpl();
                }
            }
        }
        return logCountService;
    }

    public static com.ss.android.socialbase.downloader.impls.AbstractDownloadEngine getDownloadNetworkService() {
        if (downloadNetworkService == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadNetworkService == null) {
                    downloadNetworkService = new com.ss.android.socialbase.downloader.impls.DefaultDownloadEngine();
                }
            }
        }
        return downloadNetworkService;
    }

    public static int getNotifyFlag() {
        return notifyFlag;
    }

    public static boolean isMultiProcessEnabled() {
        return multiProcessEnabled;
    }

    /**
     * Falls back to the default JSON when no settings provider is set or it yields null; otherwise
     * toJson is called a second time and the host ip is loaded from that result before it is
     * returned.
     */
    @NonNull
    public static JSONObject getGlobalJsonConfig() {
        if (downloadSettingsHolder == null || downloadSettingsHolder.toJson() == null) {
            return DownloadHostInfo.DEFAULT_JSON;
        }
        JSONObject json = downloadSettingsHolder.toJson();
        loadHostIp(json);
        return json;
    }

    /**
     * Synchronized like the other simple getters of class-level state.
     */
    public static synchronized int getBufferSize() {
        return bufferSize;
    }

    public static ByteCountChecker getDownloadMonitorService() {
        if (downloadMonitorService == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadMonitorService == null) {
                    downloadMonitorService = new com.ss.android.socialbase.downloader.impls.SizeThreadPolicy();
                }
            }
        }
        return downloadMonitorService;
    }

    public static StatusCodeHandler getDownloadHeadService() {
        if (downloadHeadService == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadHeadService == null) {
                    downloadHeadService = new com.ss.android.socialbase.downloader.impls.ThreadCountAdjuster();
                }
            }
        }
        return downloadHeadService;
    }

    public static SpeedService getDownloadSpeedService() {
        if (downloadSpeedService == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadSpeedService == null) {
                    downloadSpeedService = new com.ss.android.socialbase.downloader.impls.SpeedServiceImpl();
                }
            }
        }
        return downloadSpeedService;
    }

    public static synchronized Context getContext() {
        return appContext;
    }

    /**
     * The first non-null context wins; it is reduced to the application context and handed to the
     * SDK holder once, and later calls are ignored.
     */
    public static synchronized void setAppContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
            DownloadSdkHolder.getInstance().init(appContext);
        }
    }

    /**
     * Never returns null: if no listener is set, or setStatListener was given null, an empty
     * listener that ignores both callbacks is created.
     */
    @NonNull
    public static StatListener getDefaultNetworkCallback() {
        if (defaultNetworkCallback == null) {
            defaultNetworkCallback = new StatListener() {
                @Override
                public void onSuccess(int threadCount, String msg, JSONObject response) {
                }

                @Override
                public void onError(int threadCount, String msg, JSONObject response) {
                }
            };
        }
        return defaultNetworkCallback;
    }

    public static synchronized boolean isComponentReady() {
        return componentReady;
    }

    public static DownloadRetryScheduler getDownloadLogger() {
        return retryScheduler;
    }

    /**
     * Reports whether initialize has completed; the started flag of the multi-process service is
     * read by isDownloadServiceStarted.
     */
    public static boolean isServiceStarted() {
        return componentInitialized;
    }

    /**
     * Null info yields 0; otherwise the url and save path are passed to lookupTaskId as url and
     * tag.
     */
    public static int getDownloadId(DownloadInfo info) {
        if (info == null) {
            return 0;
        }
        return lookupTaskId(info.getUrl(), info.getSavePath());
    }

    /**
     * The receiver object is created once and reused; the flag keeps it from being registered
     * twice.
     */
    private static void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
        }
        if (receiverRegistered) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            appContext.registerReceiver(connectivityReceiver, filter);
            receiverRegistered = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Delegates to the error callback service, which getDownloadCacheService creates on first use.
     */
    public static int lookupTaskId(String url, String tag) {
        DownloadErrorCallback cache = getDownloadCacheService();
        if (cache == null) {
            return 0;
        }
        return cache.getTaskId(url, tag);
    }

    /**
     * Plain GET with no host ip, priority 0 and no monitoring; with allowFallback false only
     * netLib 1 is tried, otherwise netLib 1 then 0.
     */
    public static ResponseBody openConnection(boolean allowFallback, int requestFlag, String url, List<HttpHeader> headers) throws Exception {
        return connectWithRetry(allowFallback, requestFlag, url, null, headers, 0, false, null);
    }

    /**
     * A library that returns null moves the loop on without recording an error. With priority 0,
     * if netLib 1 throws and netLib 0 returns null, the exception from netLib 1 is thrown; null
     * comes back only when every library returns null without throwing.
     */
    public static ResponseHeaders head(String url, List<HttpHeader> headers, int netLibPriority, boolean monitor, DownloadInfo info) throws Exception {
        Exception lastException = null;
        for (int netLib : getConnectOrder(netLibPriority)) {
            try {
                ResponseHeaders resp = headAttempt(url, headers, netLib, monitor, info);
                if (resp != null) {
                    return resp;
                }
            } catch (Exception exception) {
                lastException = exception;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        return null;
    }

    /**
     * HEAD with priority 0, so netLib 1 then netLib 0, and no monitoring.
     */
    public static ResponseHeaders head(String url, List<HttpHeader> data) throws Exception {
        return head(url, data, 0, false, null);
    }

    /**
     * netLib 1 uses the configured GET factory, which may be missing and then fails with error
     * 1022; any other value uses the lazily built default factory.
     */
    private static ResponseBody connectAttempt(int requestFlag, String url, String hostIp, List<HttpHeader> headers, int netLib, boolean monitor, DownloadInfo info) throws BaseException, IOException {
        ConnectionFactory httpService = netLib == 1 ? getHttpService() : getDownloadNetworkHttpService();
        if (httpService == null) {
            throw new BaseException(1022, new IOException("httpService not exist, netLib = " + netLib));
        } else {
            ResponseBody responseBody = null;
            IOException error = null;
            long startTime = 0L;
            if (monitor) {
                startTime = System.currentTimeMillis();
            }

            try {
                responseBody = httpService.downloadWithConnection(requestFlag, url, headers);
                return responseBody;
            } catch (IOException e) {
                error = e;
                throw e;
            } finally {
                // Reporting in finally covers success and failure alike with the elapsed
                // milliseconds; only an IOException is passed as the error, so other exceptions
                // are reported with a null error.
                if (monitor) {
                    StatReporter.report(responseBody, url, hostIp, System.currentTimeMillis() - startTime, "get", netLib, error, info);
                }

            }
        }
    }

    public static ResponseBody connectWithRetry(boolean allowFallback, int requestFlag, String url, String hostIp, List<HttpHeader> headers, int netLibPriority, boolean monitor, DownloadInfo info) throws Exception {
        if (!TextUtils.isEmpty(hostIp)) {
            // A fixed host ip is passed on as a header and forces the first network library.
            List<HttpHeader> filteredHeaders = headers == null ? new ArrayList<>() : headers;
            filteredHeaders.add(new HttpHeader("ss_d_request_host_ip_114", hostIp));
            // Priority 1 restricts the attempt to netLib 0 alone.
            netLibPriority = 1;
            headers = filteredHeaders;
        } else if (!allowFallback) {
            // Priority 2 restricts the attempt to netLib 1 alone. With a host ip absent and
            // fallback allowed, the given priority stands, so 0 tries netLib 1 then 0.
            netLibPriority = 2;
        }
        Exception lastException = null;
        // Failures are collected rather than thrown so the next library still gets a turn; only
        // the last exception survives.
        for (int netLib : getConnectOrder(netLibPriority)) {
            try {
                ResponseBody responseBody = connectAttempt(requestFlag, url, hostIp, headers, netLib, monitor, info);
                if (responseBody != null) {
                    return responseBody;
                }
            } catch (Exception e) {
                lastException = e;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        return null;
    }

    /**
     * Null is ignored, so a set callback can be replaced but not cleared.
     */
    private static void setStatCallback(StatCallback eventService) {
        if (eventService != null) {
            downloadEventService = eventService;
        }
    }

    /**
     * The provider must be non-null, since toJson is called on it directly; the global config is
     * reloaded before the host ip is read.
     */
    public static void setSyncState(SettingsProvider settingsChecker) {
        downloadSettingsHolder = settingsChecker;
        ConfigProvider.loadGlobal();
        loadHostIp(settingsChecker.toJson());
    }

    public static void setStatListener(StatListener callback) {
        defaultNetworkCallback = callback;
    }

    /**
     * Null is ignored, keeping any earlier checker.
     */
    public static void setDownloadChecker(DownloadChecker settings) {
        if (settings != null) {
            downloadConfig = settings;
        }
    }

    /**
     * The flag is raised before the start so a repeat call returns at once, and lowered again on
     * any failure, such as a missing context, so a later call can retry.
     */
    public static synchronized void startMultiProcessService() {
        if (downloadServiceStarted) {
            return;
        }
        downloadServiceStarted = true;
        try {
            Intent intent = new Intent(getContext(), DownloadHandleService.class);
            intent.setAction("com.ss.android.downloader.action.MULTI_PROCESS_NOTIFY");
            getContext().startService(intent);
            // Outside the main process the service starter is also launched here, as in
            // initialize.
            if (!DownloadDbUtils.isMainProcess()) {
                com.ss.android.socialbase.downloader.impls.DownloadServiceStarter.create(true).start();
            }
        } catch (Throwable t) {
            downloadServiceStarted = false;
            t.printStackTrace();
        }
    }

    public static void addProgressListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        // Locks on the list itself, matching getDownloadInfoList.
        synchronized (downloadInfoList) {
            downloadInfoList.add(listener);
        }
    }

    public static void setHttpServiceFallback(ConnectionOpener httpServiceFallback) {
        if (httpServiceFallback != null) {
            DownloadComponentManager.httpServiceFallback = httpServiceFallback;
        }
    }

    private static void setByteCountChecker(ByteCountChecker byteCountChecker) {
        if (byteCountChecker != null) {
            downloadMonitorService = byteCountChecker;
        }
    }

    /**
     * Null and already-registered listeners are ignored.
     */
    public static void addMonitorListener(DownloadLifecycle listener) {
        List<DownloadLifecycle> list = downloadMonitorListeners;
        synchronized (list) {
            if (listener != null) {
                if (!downloadMonitorListeners.contains(listener)) {
                    downloadMonitorListeners.add(listener);
                }
            }
        }
    }

    /**
     * Each non-null listener is called in registration order while the list lock is held.
     */
    public static void dispatchTaskUpdate(final DownloadTaskBuilder info, final int status) {
        List<TaskEventListener> list = downloadEventListeners;
        synchronized (list) {
            for (final TaskEventListener listener : downloadEventListeners) {
                if (listener != null) {
                    listener.onTaskUpdate(info, status);
                }
            }
        }
    }

    /**
     * Same dispatch as dispatchTaskUpdate but through onTaskEvent.
     */
    public static void dispatchTaskEvent(final DownloadTaskBuilder info, final int event) {
        List<TaskEventListener> list = downloadEventListeners;
        synchronized (list) {
            for (final TaskEventListener listener : downloadEventListeners) {
                if (listener != null) {
                    listener.onTaskEvent(info, event);
                }
            }
        }
    }

    /**
     * Zero or negative counts are ignored, so an earlier valid count is kept.
     */
    private static void setMaxThreadCount(int count) {
        if (count > 0) {
            maxThreadCount = count;
        }
    }

    private static void setStatusCodeHandler(StatusCodeHandler handler) {
        if (handler != null) {
            downloadHeadService = handler;
        }
    }

    private static void setDownloadCache(DownloadCache cache) {
        if (cache != null) {
            downloadCacheService = cache;
        }
    }

    private static void setErrorCallback(DownloadErrorCallback callback) {
        if (callback != null) {
            logCountService = callback;
        }
    }

    /**
     * Accepts null, which clears the scheduler.
     */
    public static void setRetryScheduler(DownloadRetryScheduler logger) {
        retryScheduler = logger;
    }

    /**
     * When the cache is the default implementation it is told to bind its listener; a custom cache
     * is not notified.
     */
    public static synchronized void setProcessCallback(ProcessCallback callback) {
        if (callback != null) {
            downloadListenerHolder = callback;
            if ((downloadCacheService instanceof com.ss.android.socialbase.downloader.impls.DownloadCacheImpl)) {
                ((com.ss.android.socialbase.downloader.impls.DownloadCacheImpl) downloadCacheService).bindListener();
            }
        }
    }

    /**
     * A null argument keeps the current service but still recomputes componentReady from it.
     */
    public static void setHttpService(ConnectionFactory httpService) {
        if (httpService != null) {
            DownloadComponentManager.httpService = httpService;
        }
        componentReady = DownloadComponentManager.httpService != null;
    }

    public static void setChunkExecutor(ExecutorService chunkExecutor) {
        if (chunkExecutor != null) {
            DownloadComponentManager.chunkExecutor = chunkExecutor;
        }
    }

    /**
     * Runs inline only when runDirectly is true and the caller is off the main thread; every other
     * case goes to the cpu pool, so a main-thread call with runDirectly true is still queued.
     */
    public static void executeTask(Runnable task, boolean runDirectly) {
        if (task == null) {
            return;
        }
        if (!runDirectly || DownloadDbUtils.isMainThread()) {
            getCpuExecutor().execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Always queues on the pool returned by getSecondaryExecutor.
     */
    public static void runAsync(Runnable task) {
        runOnPool(task, false);
    }

    /**
     * Off the main thread the task runs inline; on the main thread it goes to the db pool.
     */
    public static void execute(Runnable task) {
        if (task == null) {
            return;
        }
        if (!DownloadDbUtils.isMainThread()) {
            task.run();
        } else {
            getDbExecutor().execute(task);
        }
    }

    /**
     * Same rule as executeTask but on getSecondaryExecutor, which falls back to the cpu pool when
     * no executor was configured for it.
     */
    public static void runOnPool(Runnable task, boolean runDirectly) {
        if (task == null) {
            return;
        }
        if (runDirectly && !DownloadDbUtils.isMainThread()) {
            task.run();
        } else {
            getSecondaryExecutor().execute(task);
        }
    }

    private static void addDownloadListeners(List<DownloadInterceptor> listeners) {
        List<DownloadInterceptor> list = downloadListeners;
        // Only an empty list is filled, so the first config with listeners wins and later ones are
        // ignored; the emptiness check happens before the lock is taken.
        if (list.isEmpty()) {
            synchronized (list) {
                downloadListeners.addAll(listeners);
            }
        }
    }

    private static void setMultiProcessEnabled(boolean enabled) {
        multiProcessEnabled = enabled;
    }

    /**
     * Only loads when no host ip is known yet, so the first non-empty value stays for the process;
     * optString gives an empty string for a missing key, which leaves it unset for a later
     * attempt.
     */
    private static void loadHostIp(JSONObject json) {
        if (json != null && TextUtils.isEmpty(DownloadHostInfo.hostIp)) {
            DownloadHostInfo.hostIp = json.optString("kllk");
            if (!TextUtils.isEmpty(DownloadHostInfo.hostIp)) {
                // An upper-case copy is kept alongside the original.
                DownloadHostInfo.hostIpUpper = DownloadHostInfo.hostIp.toUpperCase();
            }
        }
    }

    // Order in which the network libraries are tried for the given priority.
    private static int[] getConnectOrder(int priority) {
        // netLib 0 is the default factory or opener and netLib 1 the configured one; priority 1
        // gives only 0, priority 2 only 1, priority 3 gives 0 then 1, any other value 1 then 0.
        switch (priority) {
            case 1:
                return new int[]{0};
            case 2:
                return new int[]{1};
            case 3:
                return new int[]{0, 1};
            default:
                return new int[]{1, 0};
        }
    }

    private static ResponseHeaders headAttempt(String url, List<HttpHeader> headers, int netLib, boolean saveInfo, DownloadInfo info) throws BaseException, IOException {
        // netLib 1 uses the HEAD opener that has no default, so without one this throws error 1022
        // and head moves to the next library.
        ConnectionOpener httpService = (netLib == 1) ? getDownloadHttpService() : getDownloadHttpServiceHead();
        if (httpService == null) {
            throw new BaseException(1022, new IOException("httpService not exist, netLib = " + netLib));
        }
        long saveTime = saveInfo ? System.currentTimeMillis() : 0L;
        ResponseHeaders responseHeaders = null;
        IOException throwable = null;
        try {
            responseHeaders = httpService.connect(url, headers);
            return responseHeaders;
        } catch (IOException e) {
            throwable = e;
            throw e;
        } finally {
            if (saveInfo) {
                // HEAD reports carry no host ip, unlike GET reports.
                StatReporter.report(responseHeaders, url, null,
                        System.currentTimeMillis() - saveTime, "head", netLib, throwable, info);
            }
        }
    }

    /**
     * A null config changes nothing; each value that is present replaces the current one and
     * absent values keep earlier settings, so updateConfig changes only what it names.
     */
    private static void applyComponentConfig(ComponentConfig builder) {
        if (builder == null) {
            return;
        }
        if (builder.getAppContext() != null) setAppContext(builder.getAppContext());
        if (builder.getDownloadCache() != null) setDownloadCache(builder.getDownloadCache());
        if (builder.getErrorCallback() != null) setErrorCallback(builder.getErrorCallback());
        if (builder.getByteCountChecker() != null)
            setByteCountChecker(builder.getByteCountChecker());
        if (builder.getDownloadChecker() != null)
            setDownloadChecker(builder.getDownloadChecker());
        if (builder.getMaxThreadCount() != 0) setMaxThreadCount(builder.getMaxThreadCount());
        if (builder.getHttpService() != null) setHttpService(builder.getHttpService());
        if (builder.getHttpServiceFallback() != null)
            setHttpServiceFallback(builder.getHttpServiceFallback());
        if (builder.getProcessCallback() != null) setProcessCallback(builder.getProcessCallback());
        if (builder.getCpuExecutor() != null) setCpuExecutor(builder.getCpuExecutor());
        if (builder.getMainExecutor() != null) setMainExecutor(builder.getMainExecutor());
        if (builder.getMixExecutor() != null) setMixExecutor(builder.getMixExecutor());
        if (builder.getThirdExecutor() != null) setThirdExecutor(builder.getThirdExecutor());
        if (builder.getSecondaryExecutor() != null)
            setSecondaryExecutor(builder.getSecondaryExecutor());
        if (builder.getDbExecutor() != null) setDbExecutor(builder.getDbExecutor());
        if (builder.getChunkExecutor() != null) setChunkExecutor(builder.getChunkExecutor());
        if (builder.getExecutorOne() != null) setExecutorOne(builder.getExecutorOne());
        // The config must return a non-null listener list, since isEmpty is called on it directly.
        if (!builder.getDownloadListeners().isEmpty())
            addDownloadListeners(builder.getDownloadListeners());
        if (builder.getPermissionService() != null)
            downloadPermissionService = builder.getPermissionService();
        if (builder.getBufferSize() > 1024) bufferSize = builder.getBufferSize();
        if (builder.getStatusCodeHandler() != null)
            setStatusCodeHandler(builder.getStatusCodeHandler());
        // The config can only switch the started flag on, never off.
        if (builder.isServiceStarted()) downloadServiceStarted = true;
        if (builder.getNotifyFlag() != 0) notifyFlag = builder.getNotifyFlag();
        if (builder.getSyncState() != null) setSyncState(builder.getSyncState());
        if (builder.getDnsResolver() != null) dnsService = builder.getDnsResolver();
        // Unconditional, so every config, even an otherwise empty one, resets this flag to its own
        // value.
        setMultiProcessEnabled(builder.isMultiProcessEnabled());
        if (builder.getStatCallback() != null) setStatCallback(builder.getStatCallback());
    }

    /**
     * Must be set before the shared OkHttpClient is first built, because newHttpClientBuilder
     * reads it at build time and the built client is cached.
     */
    public static void setExecutorOne(ExecutorService executor) {
        if (executor != null) {
            executorOne = executor;
        }
    }

    private static void setCpuExecutor(ExecutorService executor) {
        if (executor != null) {
            cpuExecutor = executor;
        }
    }

    private static void setSecondaryExecutor(ExecutorService executor) {
        if (executor != null) {
            downloadExecutorSecondary = executor;
        }
    }

    private static void setMainExecutor(ExecutorService executor) {
        if (executor != null) {
            downloadExecutorMain = executor;
        }
    }

    private static void setThirdExecutor(ExecutorService executor) {
        if (executor != null) {
            downloadExecutorThird = executor;
        }
    }

    private static void setDbExecutor(ExecutorService executor) {
        if (executor != null) {
            dbExecutor = executor;
        }
    }

    private static void setMixExecutor(ExecutorService executor) {
        if (executor != null) {
            mixExecutor = executor;
        }
    }

    public static synchronized boolean isDownloadServiceStarted() {
        return downloadServiceStarted;
    }

    /**
     * May be null until setHttpService or a config supplies one.
     */
    public static ConnectionFactory getHttpService() {
        return httpService;
    }

    /**
     * Created on first use and backed by the system DNS lookup of OkHttp; getDnsService returns
     * only a configured resolver and may be null.
     */
    public static DnsResolver getDnsResolver() {
        if (dnsResolver == null) {
            synchronized (DownloadComponentManager.class) {
                if (dnsResolver == null) {
                    dnsResolver = new DnsResolver() {
                        @Override
                        public List<InetAddress> resolve(String hostname) throws UnknownHostException {
                            return Dns.SYSTEM.lookup(hostname);
                        }
                    };
                }
            }
        }
        return dnsResolver;
    }

    /**
     * Returns the built client, created once from newHttpClientBuilder and shared afterwards.
     */
    public static OkHttpClient getOkHttpClientBuilder() {
        if (okHttpClient == null) {
            synchronized (DownloadComponentManager.class) {
                if (okHttpClient == null) {
                    okHttpClient = newHttpClientBuilder().build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Each call returns a fresh builder with 30 s timeouts, connection-failure retry, redirects
     * and HTTP/1.1 only; without executorOne the OkHttp default dispatcher is kept.
     */
    public static OkHttpClient.Builder newHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        builder.followRedirects(true);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (executorOne != null) {
            builder.dispatcher(new Dispatcher(executorOne));
        }
        return builder;
    }

    public static DnsResolver getDnsService() {
        return dnsService;
    }

    /**
     * Returns the cache service, creating the default implementation on first use like initialize
     * does.
     */
    public static DownloadCache getDownloadConfig() {
        if (downloadCacheService == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadCacheService == null) {
                    downloadCacheService = new com.ss.android.socialbase.downloader.impls.DownloadCacheImpl();
                }
            }
        }
        return downloadCacheService;
    }

    public static synchronized ProcessCallback getDownloadListenerHolder() {
        return downloadListenerHolder;
    }

    public static DownloadServiceDelegate getDownloadChunkService() {
        if (downloadChunkService == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadChunkService == null) {
                    downloadChunkService = new com.ss.android.socialbase.downloader.impls.ChunkServiceImpl();
                }
            }
        }
        return downloadChunkService;
    }

    public static DownloadServiceDelegate getDownloadSqlService() {
        if (downloadSqlService == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadSqlService == null) {
                    downloadSqlService = new com.ss.android.socialbase.downloader.impls.SqlServiceImpl();
                }
            }
        }
        return downloadSqlService;
    }

    /**
     * Fixed pool of mixThreadCountAlias threads over an unbounded queue, so tasks queue rather
     * than being rejected for capacity; with core timeout allowed, threads idle for 15 s exit and
     * an idle pool holds none.
     */
    public static ExecutorService getDbExecutor() {
        if (dbExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (dbExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(mixThreadCountAlias, mixThreadCountAlias, 15L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("DownloadThreadPool-db-fixed", true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    dbExecutor = threadPoolExecutor;
                }
            }
        }
        return dbExecutor;
    }

    public static void setNotAutoBootService(boolean isStopService) {
        notAutoBootService = isStopService;
    }

    public static boolean isNotAutoBootService() {
        // The remote switch wins; the local flag is only the default when the key is absent, so a
        // local true yields 1 unless the switch stores 0.
        return ConfigProvider.getEmpty().getInt("switch_not_auto_boot_service", notAutoBootService ? 1 : 0) > 0;
    }

    public static synchronized PermissionService getDownloadEventService() {
        return downloadPermissionService;
    }

    /**
     * Same pool shape as the db pool, sized cpuThreadCount; it also backs executeTask and
     * getSecondaryExecutor.
     */
    public static ExecutorService getCpuExecutor() {
        if (cpuExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (cpuExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(cpuThreadCount, cpuThreadCount, 15L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("DownloadThreadPool-cpu-fixed", true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    cpuExecutor = threadPoolExecutor;
                }
            }
        }
        return cpuExecutor;
    }

    /**
     * Default GET factory used for netLib 0, created on first use.
     */
    public static ConnectionFactory getDownloadNetworkHttpService() {
        if (httpServiceDefault == null) {
            synchronized (DownloadComponentManager.class) {
                if (httpServiceDefault == null) {
                    httpServiceDefault = new com.ss.android.socialbase.downloader.impls.DefaultConnectionFactory();
                }
            }
        }
        return httpServiceDefault;
    }

    /**
     * Returns the HEAD opener for netLib 1, which may be null.
     */
    public static ConnectionOpener getDownloadHttpService() {
        return httpServiceFallback;
    }

    public static ConnectionOpener getDownloadHttpServiceHead() {
        if (httpServiceHead == null) {
            synchronized (DownloadComponentManager.class) {
                if (httpServiceHead == null) {
                    httpServiceHead = new com.ss.android.socialbase.downloader.impls.DefaultConnectionOpener();
                }
            }
        }
        return httpServiceHead;
    }

    public static StatCallback getStatCallback() {
        return downloadEventService;
    }

    /**
     * Larger fixed pool of chunkThreadCount threads, built the same way unless setChunkExecutor
     * supplied one.
     */
    public static ExecutorService getChunkExecutor() {
        if (chunkExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (chunkExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(chunkThreadCount, chunkThreadCount, 15L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("DownloadThreadPool-chunk-fixed", true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    chunkExecutor = threadPoolExecutor;
                }
            }
        }
        return chunkExecutor;
    }

    public static ExecutorService getMainExecutor() {
        // Returns the executor set through setSecondaryExecutor, or the mix pool when none was
        // given.
        return downloadExecutorSecondary != null ? downloadExecutorSecondary : getMixExecutor();
    }

    public static ExecutorService getSecondaryExecutor() {
        // Returns the executor set through setMainExecutor, or the cpu pool when none was given.
        return downloadExecutorMain != null ? downloadExecutorMain : getCpuExecutor();
    }

    public static ExecutorService getThirdExecutor() {
        // Returns the configured third executor, or the mix pool when none was given.
        return downloadExecutorThird != null ? downloadExecutorThird : getMixExecutor();
    }

    public static ExecutorService getMixExecutor() {
        if (mixExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (mixExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(mixThreadCount, mixThreadCount, 15L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("DownloadThreadPool-mix-fixed", true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    mixExecutor = threadPoolExecutor;
                }
            }
        }
        return mixExecutor;
    }

    /**
     * The lock covers only reading the field; the caller receives the live list and must lock it
     * again for any later iteration.
     */
    public static List<ProgressListener> getDownloadInfoList() {
        synchronized (downloadInfoList) {
            return downloadInfoList;
        }
    }
}
