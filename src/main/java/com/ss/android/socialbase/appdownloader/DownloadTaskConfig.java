/*
 * Holds the settings for one download task as a mutable set of fields. Callers fill it through
 * setters that mostly return the same instance, so a task can be configured in one chained
 * expression such as new DownloadTaskConfig(ctx, key).setUrl(u).setTitle(t). The download code
 * then reads the values back through the matching getters. Apart from the constructor, the only
 * logic beyond storing a value is addListener, which locks its list and drops null and repeated
 * entries. No setter validates, copies or combines its argument, so whatever is passed, including
 * null, is what the getter later returns.
 */
package com.ss.android.socialbase.appdownloader;

import sdk.download.core.base.lib.constants.EnqueueType;
import app.download.aidl.DownloadChecker;
import app.download.aidl.DownloadErrorListener;
import app.download.aidl.DownloadEventListener;
import app.download.aidl.DownloadInterceptor;
import download.callback.JsonCallback;
import app.download.aidl.DownloadOptions;
import lib.download.sdk.component.core.listener.RangeChecker;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.downloader.ByteCountChecker;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.StatusCodeHandler;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadTaskConfig {
    private Context appContext;
    private String title;
    private String packageName;
    private String description;
    private String label;

    private String name;
    private String url;
    /**
     * Default MIME type, so a task that never calls setMimeType reports this value from
     * getMimeType; setMimeType(null) replaces it with null.
     */
    private String mimeType = "application/vnd.android.package-archive";

    /**
     * Set only through setDownloadInfos, which stores the caller's list itself, so later changes
     * the caller makes to that list are seen here; null until set.
     */
    private List<HttpHeader> downloadInfos;
    private Downloader downloader;
    private DownloadChecker dataProvider;

    private long fileLength;
    private int retryCount;
    /**
     * The only default here is for maxRetries; retryCount starts at 0. The two are stored
     * independently, and nothing in this class keeps retryCount within maxRetries.
     */
    private int maxRetries = 5;
    private int backupUrlRetryCount;
    private String extra;
    private String cookie;
    private String taskKey;
    private String customHeader;

    private boolean isResumeSupported;
    /**
     * autoResume and allowRedirect start true. Booleans without an initializer, such as
     * showNotification or silent, start false by Java default.
     */
    private boolean autoResume = true;
    private boolean allowRedirect = true;
    private boolean showNotification;
    private boolean enableLog;
    private boolean replaceExisting = false;

    private boolean silent;
    private boolean overwrite;
    private boolean backgroundMode;
    private boolean allowMetered;
    private boolean forceDownload;
    private boolean cleanUpOnFailure;
    private boolean deleteOnCancel = false;
    private boolean verifyFile = true;
    private boolean useCache = true;

    private int priority;
    /**
     * Default buffer size, used until setBufferSize overwrites it with any int, including 0 or a
     * negative value.
     */
    private int bufferSize = 150;
    private int maxConnections;

    private StatusCodeHandler downloadListener;
    private ByteCountChecker downloadCallback;
    private RangeChecker taskListener;
    private DownloadOptions notificationStyle;
    private DownloadErrorListener dialogConfig;
    private JsonCallback errorHandler;
    private AppDownloader.InstallListener installListener;

    private int statusCode;
    private DownloadNotificationItem notifier;
    private Activity activity;

    /**
     * getEnqueueType returns ENQUEUE_NONE until setEnqueueType is called; that setter also accepts
     * null.
     */
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    /**
     * Created eagerly so addListener can always lock on it and call contains without a null check.
     * No method in this class reassigns the field, so the object used as the lock stays the same.
     */
    private List<DownloadInterceptor> listeners = new ArrayList<>();
    private List<String> backupUrls;
    /**
     * showDialog starts true and dialogShown starts false; only getters for them appear here.
     */
    private boolean showDialog = true;
    private boolean dialogShown;
    private long maxBytes;
    private int[] retryDelays;
    private JSONObject extraJson;
    private DownloadEventListener secondaryListener;
    private DownloadEventListener eventListener;

    /**
     * Keeps context.getApplicationContext() rather than the context passed in, so an Activity
     * given here is not held by appContext. A null context throws NullPointerException on that
     * call. The key becomes taskKey, which no method here changes afterwards.
     */
    public DownloadTaskConfig(@NonNull Context context, @NonNull String key) {
        appContext = context.getApplicationContext();
        taskKey = key;
    }

    public boolean isEnableLog() { return enableLog; }
    public boolean isResumeSupported() { return isResumeSupported; }
    public String getLabel() { return label; }
    public boolean isUseCache() { return useCache; }
    public boolean isCleanUpOnFailure() { return cleanUpOnFailure; }
    public int getBufferSize() { return bufferSize; }
    public Downloader getDownloader() { return downloader; }
    public int getPriority() { return priority; }
    public boolean isBackgroundMode() { return backgroundMode; }
    public boolean isAllowRedirect() { return allowRedirect; }
    public boolean isAllowMetered() { return allowMetered; }
    public EnqueueType getEnqueueType() { return enqueueType; }
    public String getTitle() { return title; }
    public boolean isShowNotification() { return showNotification; }
    public JsonCallback getErrorHandler() { return errorHandler; }
    public DownloadErrorListener getDialogConfig() { return dialogConfig; }
    public DownloadOptions getNotificationStyle() { return notificationStyle; }
    public AppDownloader.InstallListener getInstallListener() { return installListener; }
    public DownloadChecker getDataProvider() { return dataProvider; }
    public boolean isShowDialog() { return showDialog; }
    public boolean isDialogShown() { return dialogShown; }
    /**
     * Returns the list object itself, not a copy, so callers see later additions. A caller that
     * iterates it while other threads may call addListener can synchronize on the returned list,
     * which is the same monitor addListener uses.
     */
    public List<DownloadInterceptor> getListeners() { return listeners; }
    public int getMaxConnections() { return maxConnections; }
    public long getMaxBytes() { return maxBytes; }
    public int[] getRetryDelays() { return retryDelays; }
    public String getCustomHeader() { return customHeader; }
    public Activity getActivity() { return activity; }

    public DownloadTaskConfig setEnqueueType(EnqueueType t) { this.enqueueType = t; return this; }
    public DownloadTaskConfig setFileLength(long l) { this.fileLength = l; return this; }
    public DownloadTaskConfig setSecondaryListener(DownloadEventListener l) { this.secondaryListener = l; return this; }

    /**
     * Appends a listener once and returns this for chaining; a null argument is ignored rather
     * than stored.
     */
    public DownloadTaskConfig addListener(DownloadInterceptor l) {
        // The lock covers both the contains check and the add, so two threads adding the same
        // listener cannot both pass the check and store it twice.
        synchronized (listeners) {
            // Duplicates are found with equals through contains. For example, calling
            // addListener(a) twice leaves the list as [a]; addListener(a) then addListener(b)
            // gives [a, b], in call order.
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }
        return this;
    }

    public List<String> getBackupUrls() { return backupUrls; }
    public DownloadTaskConfig setDownloadCallback(ByteCountChecker cb) { this.downloadCallback = cb; return this; }

    public DownloadTaskConfig setTaskListener(RangeChecker l) { this.taskListener = l; return this; }
    public DownloadTaskConfig setNotificationStyle(DownloadOptions h) { this.notificationStyle = h; return this; }
    public DownloadTaskConfig setDownloadListener(StatusCodeHandler l) { this.downloadListener = l; return this; }
    public DownloadTaskConfig setName(String name) { this.name = name; return this; }
    /**
     * Stores the reference, not a copy; passing null clears the headers back to the unset state.
     */
    public DownloadTaskConfig setDownloadInfos(List<HttpHeader> list) { this.downloadInfos = list; return this; }
    public DownloadTaskConfig setAutoResume(boolean b) { this.autoResume = b; return this; }
    public DownloadTaskConfig setExtraJson(JSONObject json) { this.extraJson = json; return this; }
    /**
     * Unlike most setters here it returns void, so it cannot appear inside a setter chain and has
     * to be called as its own statement.
     */
    public void setStatusCode(int code) { this.statusCode = code; }
    public String getCookie() { return cookie; }

    /**
     * Overwrites the default of 5 without a range check, so 0 or a negative value is stored as
     * given.
     */
    public DownloadTaskConfig setMaxRetries(int maxRetries) { this.maxRetries = maxRetries; return this; }
    public DownloadTaskConfig setBackupUrlRetryCount(int count) { this.backupUrlRetryCount = count; return this; }
    public int getBackupUrlRetryCount() { return backupUrlRetryCount; }
    /**
     * The notification click handler, read back through getDataProvider.
     */
    public DownloadTaskConfig setClickCallback(DownloadChecker checker) { this.dataProvider = checker; return this; }
    public JSONObject getExtraJson() { return extraJson; }
    public RangeChecker getTaskListener() { return taskListener; }
    public Context getAppContext() { return appContext; }

    public DownloadTaskConfig setTitle(String t) { this.title = t; return this; }
    public DownloadTaskConfig setReplaceExisting(boolean b) { this.replaceExisting = b; return this; }
    /**
     * Stored as given; this class does not raise it as retries happen or compare it with
     * maxRetries.
     */
    public DownloadTaskConfig setRetryCount(int count) { this.retryCount = count; return this; }
    public DownloadTaskConfig setPackageName(@NonNull String pkg) { this.packageName = pkg; return this; }
    public DownloadTaskConfig setDeleteOnCancel(boolean b) { this.deleteOnCancel = b; return this; }
    public String getTaskKey() { return taskKey; }
    /**
     * The value is stored unchanged, with no unit conversion or bounds check; getBufferSize
     * returns exactly this number.
     */
    public DownloadTaskConfig setBufferSize(int kb) { this.bufferSize = kb; return this; }
    public DownloadTaskConfig setDescription(String d) { this.description = d; return this; }
    public DownloadTaskConfig setForceDownload(boolean b) { this.forceDownload = b; return this; }
    public String getName() { return name; }
    public DownloadTaskConfig setPriority(int p) { this.priority = p; return this; }
    public DownloadTaskConfig setOverwrite(boolean b) { this.overwrite = b; return this; }
    public DownloadTaskConfig setMimeType(String mt) { this.mimeType = mt; return this; }
    public String getPackageName() { return packageName; }
    public DownloadTaskConfig setMaxConnections(int n) { this.maxConnections = n; return this; }
    public String getExtra() { return extra; }
    public String getMimeType() { return mimeType; }
    public DownloadTaskConfig setAllowRedirect(boolean b) { this.allowRedirect = b; return this; }
    public String getDescription() { return description; }
    public DownloadTaskConfig setShowNotification(boolean b) { this.showNotification = b; return this; }
    public DownloadNotificationItem getNotifier() { return notifier; }
    public boolean isForceDownload() { return forceDownload; }
    public ByteCountChecker getDownloadCallback() { return downloadCallback; }
    public StatusCodeHandler getDownloadListener() { return downloadListener; }
    public boolean isOverwrite() { return overwrite; }
    public int getStatusCode() { return statusCode; }
    public String getUrl() { return url; }
    public long getFileLength() { return fileLength; }
    public boolean isSilent() { return silent; }
    public int getRetryCount() { return retryCount; }
    public int getMaxRetries() { return maxRetries; }
    public DownloadEventListener getEventListener() { return eventListener; }

    /**
     * Keeps the caller's list by reference; getBackupUrls returns null until this is called with a
     * non-null list.
     */
    public DownloadTaskConfig setBackupUrls(List<String> backupUrls) { this.backupUrls = backupUrls; return this; }
    public List<HttpHeader> getDownloadInfos() { return downloadInfos; }
    public DownloadTaskConfig setExtra(String extra) { this.extra = extra; return this; }
    public DownloadTaskConfig setResumeSupported(boolean supported) { this.isResumeSupported = supported; return this; }
    public boolean isAutoResume() { return autoResume; }
    public DownloadTaskConfig setCustomHeader(String h) { this.customHeader = h; return this; }
    public boolean isReplaceExisting() { return replaceExisting; }
    public DownloadTaskConfig setLabel(String l) { this.label = l; return this; }
    public DownloadTaskConfig setEnableLog(boolean enable) { this.enableLog = enable; return this; }
    public DownloadTaskConfig setBackgroundMode(boolean b) { this.backgroundMode = b; return this; }
    public DownloadTaskConfig setCleanUpOnFailure(boolean b) { this.cleanUpOnFailure = b; return this; }
    public boolean isDeleteOnCancel() { return deleteOnCancel; }
    /**
     * The URL is stored as a plain string with no parsing or check, so a malformed or null value
     * is only noticed by whatever code reads getUrl.
     */
    public DownloadTaskConfig setUrl(String u) { this.url = u; return this; }
    public DownloadTaskConfig setUseCache(boolean b) { this.useCache = b; return this; }
    public boolean isVerifyFile() { return verifyFile; }
    public DownloadTaskConfig setCookie(String c) { this.cookie = c; return this; }
    public DownloadTaskConfig setAllowMetered(boolean b) { this.allowMetered = b; return this; }
    public DownloadEventListener getSecondaryListener() { return secondaryListener; }
    public DownloadTaskConfig setSilent(boolean silent) { this.silent = silent; return this; }

    /**
     * Declared apart from the other flags but handled the same way: it starts false and has a
     * plain setter and getter.
     */
    private boolean needRetryDelay;

    /**
     * Whether a failed request waits (retry_delay_time_array, kept as the label) before its retry.
     */
    public DownloadTaskConfig setNeedRetryDelay(boolean b) { this.needRetryDelay = b; return this; }
    /**
     * Returns false until setNeedRetryDelay(true) is called.
     */
    public boolean isNeedRetryDelay() { return needRetryDelay; }
}
