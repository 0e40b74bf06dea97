/*
 * Holds the components and settings handed to the download engine at start-up: context, cache,
 * callbacks, connection factories, executors for separate kinds of work, interceptors and numeric
 * limits. The fields are package-private, so only code in this package assigns them, while other
 * code reads them through plain getters. Nothing here validates or copies values; each getter
 * returns the field as stored.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import app.download.aidl.DownloadChecker;
import app.download.aidl.DownloadInterceptor;
import download.network.ConnectionFactory;
import download.network.ConnectionOpener;
import download.network.DnsResolver;
import vendor.download.sdk.base.core.callback.SettingsProvider;
import vendor.download.sdk.base.core.monitor.StatCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The engine's components as DownloadComponentManager takes them at initialisation: every slot
 * left null (or 0) keeps the manager's default. DownloaderBuilder fills it in.
 */
public class ComponentConfig {
    Context appContext;
    DownloadCache downloadCache;
    DownloadErrorCallback errorCallback;
    ByteCountChecker byteCountChecker;
    DownloadChecker downloadChecker;
    /**
     * No initializer, so 0 stands for unset.
     */
    int maxThreadCount;
    ConnectionFactory httpService;
    ConnectionOpener httpServiceFallback;
    ProcessCallback processCallback;
    /**
     * Seven separate executor slots follow; each stays null until it is assigned.
     */
    ExecutorService cpuExecutor;
    ExecutorService mainExecutor;
    ExecutorService mixExecutor;
    ExecutorService thirdExecutor;
    ExecutorService secondaryExecutor;
    ExecutorService dbExecutor;
    ExecutorService chunkExecutor;
    ExecutorService executorOne;
    /**
     * Final and created at construction, so it is never null. getDownloadListeners returns this
     * same list, not a copy, so a caller that adds to the result changes the config itself.
     */
    final List<DownloadInterceptor> downloadListeners = new ArrayList<>();
    PermissionService permissionService;
    /**
     * Like maxThreadCount, this reads 0 until it is set.
     */
    int bufferSize;
    StatusCodeHandler statusCodeHandler;
    /**
     * Booleans start false, except multiProcessEnabled below.
     */
    boolean serviceStarted;
    int notifyFlag;
    SettingsProvider syncState;
    DnsResolver dnsResolver;
    /**
     * The only field with a non-default start value: it reads true unless something sets it to
     * false.
     */
    boolean multiProcessEnabled = true;
    StatCallback statCallback;

    public Context getAppContext() {
        return appContext;
    }

    public DownloadCache getDownloadCache() {
        return downloadCache;
    }

    public DownloadErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public ByteCountChecker getByteCountChecker() {
        return byteCountChecker;
    }

    public DownloadChecker getDownloadChecker() {
        return downloadChecker;
    }

    public int getMaxThreadCount() {
        return maxThreadCount;
    }

    public ConnectionFactory getHttpService() {
        return httpService;
    }

    public ConnectionOpener getHttpServiceFallback() {
        return httpServiceFallback;
    }

    public ProcessCallback getProcessCallback() {
        return processCallback;
    }

    public ExecutorService getCpuExecutor() {
        return cpuExecutor;
    }

    public ExecutorService getMainExecutor() {
        return mainExecutor;
    }

    public ExecutorService getMixExecutor() {
        return mixExecutor;
    }

    public ExecutorService getThirdExecutor() {
        return thirdExecutor;
    }

    public ExecutorService getSecondaryExecutor() {
        return secondaryExecutor;
    }

    public ExecutorService getDbExecutor() {
        return dbExecutor;
    }

    public ExecutorService getChunkExecutor() {
        return chunkExecutor;
    }

    public ExecutorService getExecutorOne() {
        return executorOne;
    }

    public List<DownloadInterceptor> getDownloadListeners() {
        return downloadListeners;
    }

    public PermissionService getPermissionService() {
        return permissionService;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public StatusCodeHandler getStatusCodeHandler() {
        return statusCodeHandler;
    }

    public boolean isServiceStarted() {
        return serviceStarted;
    }

    public int getNotifyFlag() {
        return notifyFlag;
    }

    public SettingsProvider getSyncState() {
        return syncState;
    }

    public DnsResolver getDnsResolver() {
        return dnsResolver;
    }

    public boolean isMultiProcessEnabled() {
        return multiProcessEnabled;
    }

    public StatCallback getStatCallback() {
        return statCallback;
    }
}
