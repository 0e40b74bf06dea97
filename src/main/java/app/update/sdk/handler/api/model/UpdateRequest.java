/*
 * Carries one download task's sizes, identity, paths, headers and flags. It is filled through
 * UpdateRequestBuilder and read through DownloadTaskInfo, whose getters are wired to fields with
 * other names: getUrl reads locale, getSavePath reads userAgent, getId reads retryLimit, getStatus
 * reads maxConnections, getTitle reads packageName, getMd5 reads label, and so on. Several fields
 * back more than one getter, so one setter moves all of them. Fields the builder has no method for
 * keep its initial values: null, 0 or false, true for verified, and 2 for maxConnections. Only
 * isCompleted and isPatchApplyHandled compute anything; every other getter returns a field or a
 * constant as is.
 */
package app.update.sdk.handler.api.model;

import app.download.aidl.DownloadOptions;
import app.download.config.ConfigProvider;
import app.download.builder.model.DownloadSource;
import app.download.builder.model.DownloadStub;
import app.download.builder.api.DownloadTaskInfo;
import app.update.sdk.download.api.util.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpdateRequest implements DownloadTaskInfo {
    /**
     * Starts at 1 and is not taken from the builder. Only setMode changes it, and getRetryCount
     * returns it, so a fresh request reports 1.
     */
    private int mode = 1;
    private long totalSize;
    /**
     * Read by getSpeed and getExtraValue. getDownloadedBytes reads deadline instead, so
     * setDownloadedSize leaves that getter unchanged.
     */
    private long downloadedSize;

    /**
     * Backs both isWifiOnly and isAd; the builder starts it at true.
     */
    private boolean resumable;
    private String packageName;
    private String locale;
    /**
     * Backs both getId and getModelType, so both report the value given to withRetryLimit.
     */
    private int retryLimit;
    /**
     * Backs isResumable. Nothing but the builder's initial true ever fills it, so isResumable is
     * true for any built request.
     */
    private boolean verified;
    private boolean cancellable;
    private boolean background;

    /**
     * Backs getStatus. The builder keeps it at 2, so getStatus returns 2 for any built request.
     */
    private int maxConnections;

    private String userAgent;

    /**
     * Backs getDownloadedBytes. The builder has no method for it, so a built request reports 0.
     */
    private long deadline;

    private String errorMessage;
    private JSONObject meta;
    /**
     * Backs getMetadataJson, which isCompleted turns into a ConfigProvider. No builder method
     * fills it, so it is null on a built request.
     */
    private JSONObject params;

    private String downloadPath;

    private String callbackUrl;

    private String channel;
    private String appVersion;
    private String deviceId;

    private boolean notify;
    private String targetPath;
    /**
     * Backs both getReferer and getOriginMimeType; isCompleted compares it with the patch MIME
     * type.
     */
    private String authToken;

    // never taken over from the builder, stays null
    private DownloadStub storage;
    private DownloadOptions tracker;
    private String sourceUrl;
    private int priority;

    private List<String> blockedHosts;
    private String label;
    private Map<String, String> headers;

    private DownloadSource strategy;

    private List<String> tags;

    private boolean forceCheck;

    /**
     * Copies the builder's values once, sharing references to the JSON objects, lists and map;
     * builder calls made after build do not reach this request.
     */
    private UpdateRequest(UpdateRequestBuilder builder) {
        this.totalSize = builder.totalSize;
        this.downloadedSize = builder.downloadedSize;
        this.resumable = builder.resumable;
        this.retryLimit = builder.retryLimit;
        this.maxConnections = builder.maxConnections;
        this.channel = builder.channel;
        this.appVersion = builder.appVersion;
        this.deviceId = builder.deviceId;
        this.strategy = builder.strategy;
        this.tags = builder.tags;
        this.meta = builder.meta;
        this.packageName = builder.packageName;
        this.blockedHosts = builder.blockedHosts;
        this.sourceUrl = builder.sourceUrl;
        this.targetPath = builder.targetPath;
        this.authToken = builder.authToken;
        this.headers = builder.headers;
        this.verified = builder.verified;
        this.background = builder.background;
        this.cancellable = builder.cancellable;
        this.downloadPath = builder.downloadPath;
        this.callbackUrl = builder.callbackUrl;
        this.notify = builder.notify;
        this.priority = builder.priority;
        this.label = builder.label;
        this.forceCheck = builder.forceCheck;
        this.tracker = builder.tracker;
        this.locale = builder.locale;
        this.errorMessage = builder.errorMessage;
        this.deadline = builder.deadline;
        this.userAgent = builder.userAgent;
        this.params = builder.params;
    }

    /**
     * Each with-method sets one field and returns this. build may run more than once, and each
     * call gives a new request from the current values; fields without a with-method pass on the
     * initial values below.
     */
    public static final class UpdateRequestBuilder {
        private long totalSize;
        private long downloadedSize;
        private String locale;
        private String userAgent;
        private String packageName;

        private int retryLimit;

        private boolean background;

        private JSONObject params;
        /**
         * Starts at true, so isWifiOnly and isAd are true unless withResumable(false) is called.
         */
        private boolean resumable = true;
        private DownloadStub storage;

        private boolean verified = true;

        /**
         * Starts at true; withCancellable can change it, and isCanceled returns it.
         */
        private boolean cancellable = true;

        @Deprecated
        private boolean legacyFlag = true;

        private JSONObject meta;

        private String channel;

        private int maxConnections = 2;

        private Map<String, String> headers;

        private long deadline;

        private String errorMessage;

        private String downloadPath;

        private String callbackUrl;

        private String appVersion;

        private String deviceId;

        private boolean notify;
        private String targetPath;
        private String authToken;

        private String sourceUrl;
        private int priority;
        private String label;

        private DownloadSource strategy;

        private List<String> tags;

        private List<String> blockedHosts;

        private boolean forceCheck;
        private DownloadOptions tracker;

        public UpdateRequestBuilder withRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
            return this;
        }

        public UpdateRequestBuilder withTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public UpdateRequestBuilder withStrategy(DownloadSource downloadSource) {
            this.strategy = downloadSource;
            return this;
        }

        public UpdateRequestBuilder withMeta(JSONObject meta) {
            this.meta = meta;
            return this;
        }

        public UpdateRequestBuilder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public UpdateRequestBuilder withResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public UpdateRequest build() {
            return new UpdateRequest(this);
        }

        public UpdateRequestBuilder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public UpdateRequestBuilder withDownloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
            return this;
        }

        public UpdateRequestBuilder withCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public UpdateRequestBuilder withAppVersion(String version) {
            this.appVersion = version;
            return this;
        }

        public UpdateRequestBuilder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public UpdateRequestBuilder withNotify(boolean flag) {
            this.notify = flag;
            return this;
        }

        public UpdateRequestBuilder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public UpdateRequestBuilder withForceCheck(boolean forceCheck) {
            this.forceCheck = forceCheck;
            return this;
        }

        public UpdateRequestBuilder withTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public UpdateRequestBuilder withAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public UpdateRequestBuilder withLabel(String label) {
            this.label = label;
            return this;
        }
    }

    /**
     * Returns this so the call can be chained. It is the only way to set the value that
     * getRetryCount returns.
     */
    public UpdateRequest setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Changes getTitle, getKey and getDownloadUrl together, since all three read this field;
     * getPackageName reads channel and is not affected.
     */
    public UpdateRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public UpdateRequest setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * Returns this, which lets withName return its result; getDirectory reads the path back.
     */
    @Override
    public UpdateRequest setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    /**
     * Stores the name as the download path, so getDirectory returns it while getFileName, which
     * reads callbackUrl, stays as it was.
     */
    @Override
    public DownloadTaskInfo withName(String fileName) {
        return setDownloadPath(fileName);
    }

    @Override
    public JSONObject getRawJson() {
        return meta;
    }

    @Override
    public String getUrl() {
        return locale;
    }

    @Override
    public String getSavePath() {
        return userAgent;
    }

    @Override
    public int getId() {
        return retryLimit;
    }

    @Override
    public DownloadStub getStub() {
        return storage;
    }

    @Override
    public DownloadOptions getOptions() {
        return tracker;
    }

    @Override
    public boolean isPaused() {
        return forceCheck;
    }

    /**
     * True only if the ConfigProvider built from getMetadataJson is non-null with
     * apk_update_handler_enable equal to 1 or unset, and getReferer (authToken) is exactly
     * application/ttpatch. For example, with authToken application/ttpatch and a non-null config
     * that lacks the key, the default of 1 makes it true; a null authToken always gives false.
     */
    @Override
    public boolean isCompleted() {
        return JsonUtils.shouldApplyPatch(ConfigProvider.ofJson(getMetadataJson()), getReferer());
    }

    @Override
    public int getStatus() {
        return maxConnections;
    }

    /**
     * Reads mode, not a retry counter, so it returns 1 unless setMode has run.
     */
    @Override
    public int getRetryCount() {
        return mode;
    }

    @Override
    public String getTitle() {
        return packageName;
    }

    @Override
    public List<String> getHeaders() {
        return blockedHosts;
    }

    @Override
    public String getMimeType() {
        return sourceUrl;
    }

    @Override
    public long getTotalBytes() {
        return totalSize;
    }

    @Override
    public String getEtag() {
        return errorMessage;
    }

    @Override
    public long getDownloadedBytes() {
        return deadline;
    }

    @Override
    public long getSpeed() {
        return downloadedSize;
    }

    @Override
    public String getCookie() {
        return targetPath;
    }

    @Override
    public String getReferer() {
        return authToken;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return headers;
    }

    @Override
    public boolean isResumable() {
        return verified;
    }

    @Override
    public boolean isCanceled() {
        return cancellable;
    }

    @Override
    public boolean isValid() {
        return background;
    }

    @Override
    public String getDirectory() {
        return downloadPath;
    }

    @Override
    public String getFileName() {
        return callbackUrl;
    }

    @Override
    public JSONObject getMetadataJson() {
        return params;
    }

    @Override
    public boolean isSilent() {
        return notify;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getMd5() {
        return label;
    }

    @Override
    public boolean isWifiOnly() {
        return resumable;
    }

    /**
     * Reads channel, which withChannel sets. getLogExtra and getEventTag return the same value,
     * while the packageName field backs getTitle instead.
     */
    @Override
    public String getPackageName() {
        return channel;
    }

    @Override
    public String getVersion() {
        return appVersion;
    }

    /**
     * Reads deviceId, which getAppIcon also returns.
     */
    @Override
    public String getChannel() {
        return deviceId;
    }

    @Override
    public DownloadSource getSource() {
        return strategy;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    /*
     * The ad model's own names, each reading the field that DownloadInfoImpl.toEventModel writes
     * that value into.
     */
    @Override
    public String getKey() {
        return packageName;
    }

    @Override
    public String getDownloadUrl() {
        // Reads the same field as getKey and getTitle, not a URL field.
        return packageName;
    }

    @Override
    public long getExtraValue() {
        return downloadedSize;
    }

    @Override
    public String getLogExtra() {
        return channel;
    }

    /**
     * The log extra, whose "req_id" the click events are stored under.
     */
    @Override
    public String getEventTag() {
        return channel;
    }

    @Override
    public JSONObject getExtras() {
        return meta;
    }

    @Override
    public boolean isAd() {
        return resumable;
    }

    @Override
    public int getVersionCode() {
        // Reads priority, the same field that getPriority returns.
        return priority;
    }

    /**
     * Reads label, the same field that getMd5 returns.
     */
    @Override
    public String getVersionName() {
        return label;
    }

    @Override
    public int getModelType() {
        return retryLimit;
    }

    /**
     * Reads targetPath, the same field that getCookie returns.
     */
    @Override
    public String getAppName() {
        return targetPath;
    }

    @Override
    public String getAppIcon() {
        return deviceId;
    }

    @Override
    public String getOriginMimeType() {
        return authToken;
    }

    @Override
    public boolean isPatchApplyHandled() {
        // Delegates to isCompleted, so the config lookup runs again on each call and gives the
        // same answer for the same fields.
        return isCompleted();
    }

    /**
     * toEventModel carries no such flag; the task's ad_download_single_thread setting decides
     * (AppDownloadController).
     */
    @Override
    public boolean isForceSingleConnection() {
        return false;
    }
}
