package app.download.model;

import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;
import app.download.builder.model.DownloadSource;
import app.update.sdk.download.api.util.JsonUtils;
import app.update.sdk.handler.api.model.UpdateConfig;
import app.update.sdk.handler.api.model.UpdatePackage;
import app.update.sdk.handler.api.model.UpdateRequest;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 下载模型
 * Download Model
 */
public class DownloadInfoImpl implements DownloadInfo2 {

    /**
     * Returned by getId, stored under "mId", and passed to withTotalSize by toEventModel.
     */
    private long id;
    private long extValue;
    private String logExtra;
    private String packageName;
    private JSONObject extras; // metadata extras
    /**
     * Starts at 1 for a new object, but fromJson overwrites it with optInt, which gives 0 when
     * "mDownloadStatus" is absent.
     */
    private int downloadStatus = 1; //下载状态
    /**
     * Creation time in milliseconds, set together with recentDownloadResumeTime in the main
     * constructor; setTimeStamp only replaces it with a positive value.
     */
    private long timeStamp;
    /**
     * Defaults to true here, but fromJson uses optBoolean without a default, so JSON lacking
     * "mIsAd" restores it as false.
     */
    private boolean isAd = true;
    private int versionCode;
    private String versionName;
    private int downloadId;
    private boolean isV3Event; // v3 event flag
    /**
     * Persisted and restored, but the constructors leave it at 0; only setScene and fromJson
     * change it.
     */
    private int scene; // download scene
    private String eventTag;
    private String eventRefer;
    private String downloadUrl;
    private boolean enableBackDialog = false;
    /**
     * Public atomic flags that callers read and set directly; toJson stores their current values
     * and fromJson restores them, giving false when a key is absent.
     */
    public final AtomicBoolean hasSendInstallFinish = new AtomicBoolean(false); // install-finished sent flag
    public final AtomicBoolean hasSendDownloadFailedFinally = new AtomicBoolean(false); // final-failure sent flag
    private int lastFailedErrCode; // failure error code
    private String lastFailedErrMsg; // failure error message
    private String openUrl;
    private int linkMode;
    private int downloadMode;
    private int modelType;
    private String appName;
    private String appIcon;
    /**
     * Persisted as "mDownloadFailedTimes" and read back with an explicit default of 0.
     */
    private int downloadFailedTimes = 0;
    // 最近一次下载发起时间
    private long recentDownloadResumeTime;
    private int clickPauseTimes = 0;
    private long jumpInstallTime;
    private long cancelInstallTime;
    private int lastFailedResumeCount;
    private boolean isUpdateDownload = false;
    // 下载完成原因
    private String downloadFinishReason;
    private boolean shouldDisplayDialog;
    private boolean clickBackFlag;
    // 清理空间后再安装的标记
    private boolean installAfterCleanSpace;
    // 点击下载的时间
    private long clickDownloadTime;

    private boolean isPatchApplyHandled = false;
    private String originMimeType;

    private String webUrl;
    /**
     * Transient and not written by toJson, so it is false again after a restore through fromJson.
     */
    private transient boolean v3EventPending = false;
    private boolean finishAfterInstall;

    // 点击下载时的大小
    private long clickDownloadSize;
    private boolean pausedFlag;
    // 漏斗类型
    private int funnelType = 1;

    // 是否展示合规弹窗
    private boolean enableShowComplianceDialog = true;
    /**
     * -1 stands for no recorded failure here; it is not written by toJson, so a restored object
     * starts at -1 again.
     */
    private long lastFailedTimestamp = -1;
    /**
     * Defaults to true, but fromJson sets it only when "enable_new_activity" equals 1, so JSON
     * without that key restores it as false.
     */
    private boolean enableNewActivity = true;

    private boolean isAutoDownloadOnCardShow; // 是否需要在卡片展示时自动发起下载

    /**
     * Used only by fromJson, so every field starts at its declared default before the JSON values
     * are applied; timeStamp and recentDownloadResumeTime start at 0.
     */
    private DownloadInfoImpl() {

    }

    /**
     * Delegates with downloadId 0, which stays until setDownloadId is called.
     */
    public DownloadInfoImpl(DownloadTaskInfo builder, PackageInfo2 adEvnetBuilder, TaskConfig downloadModelBuilder) {
        this(builder, adEvnetBuilder, downloadModelBuilder, 0);
    }

    /**
     * Copies task fields from builder, event fields from adEvnetBuilder and settings from
     * downloadModelBuilder; each argument is dereferenced, so a null one throws
     * NullPointerException. The task's getVersion() value becomes packageName.
     */
    public DownloadInfoImpl(DownloadTaskInfo builder, PackageInfo2 adEvnetBuilder, TaskConfig downloadModelBuilder, int downloadId) {
        // The ad id is the task info's getTotalBytes() (toEventModel writes it back there).
        id = builder.getTotalBytes();
        extValue = builder.getExtraValue();
        logExtra = builder.getLogExtra();
        packageName = builder.getVersion();
        extras = builder.getExtras();
        isAd = builder.isAd();
        versionCode = builder.getVersionCode();
        versionName = builder.getVersionName();
        downloadUrl = builder.getDownloadUrl();
        // With no source, openUrl and webUrl stay null; otherwise both come from the same source
        // object, its url and its path.
        if (builder.getSource() != null) {
            openUrl = builder.getSource().getUrl();
            webUrl = builder.getSource().getPath();
        }
        modelType = builder.getModelType();
        appName = builder.getAppName();
        appIcon = builder.getAppIcon();
        originMimeType = builder.getOriginMimeType();

        eventTag = adEvnetBuilder.getEventTag();
        eventRefer = adEvnetBuilder.getEventRefer();
        isV3Event = adEvnetBuilder.isV3Event();

        enableBackDialog = downloadModelBuilder.isEnableBackDialog();
        linkMode = downloadModelBuilder.getLinkMode();
        downloadMode = downloadModelBuilder.getDownloadMode();
        enableShowComplianceDialog = downloadModelBuilder.isEnableShowComplianceDialog();
        isAutoDownloadOnCardShow = downloadModelBuilder.isAutoDownloadOnCardShow();
        enableNewActivity = downloadModelBuilder.isEnableNewActivity();
        this.downloadId = downloadId;
        isPatchApplyHandled = builder.isPatchApplyHandled();
        // One clock reading feeds both fields, so a fresh object has recentDownloadResumeTime
        // equal to timeStamp.
        recentDownloadResumeTime = timeStamp = System.currentTimeMillis();
    }

    /**
     * Returns null for null input; otherwise it returns an object even when reading fails part
     * way.
     */
    public static DownloadInfoImpl fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        DownloadInfoImpl downloadInfo = new DownloadInfoImpl();
        // The scalar fields share one try block: an exception from any read or setter skips every
        // later field, which keeps its default, and is only printed.
        try {
            downloadInfo.setId(JsonUtils.readLong(jsonObject, "mId"));
            downloadInfo.setExtValue(JsonUtils.readLong(jsonObject, "mExtValue"));
            // optString returns an empty string for a missing key, so a string that was null when
            // toJson ran comes back as "" rather than null.
            downloadInfo.setLogExtra(jsonObject.optString("mLogExtra"));
            downloadInfo.setDownloadStatus(jsonObject.optInt("mDownloadStatus"));
            downloadInfo.setPackageName(jsonObject.optString("mPackageName"));
            downloadInfo.setIsAd(jsonObject.optBoolean("mIsAd"));
            // setTimeStamp drops values of 0 or less, so a non-positive stored value leaves
            // timeStamp at 0.
            downloadInfo.setTimeStamp(JsonUtils.readLong(jsonObject, "mTimeStamp"));
            downloadInfo.setVersionCode(jsonObject.optInt("mVersionCode"));
            downloadInfo.setVersionName(jsonObject.optString("mVersionName"));
            downloadInfo.setDownloadId(jsonObject.optInt("mDownloadId"));
            downloadInfo.setV3Event(jsonObject.optBoolean("mIsV3Event"));
            downloadInfo.setScene(jsonObject.optInt("mScene"));
            downloadInfo.setEventTag(jsonObject.optString("mEventTag"));
            downloadInfo.setEventRefer(jsonObject.optString("mEventRefer"));
            downloadInfo.setDownloadUrl(jsonObject.optString("mDownloadUrl"));
            downloadInfo.setEnableBackDialog(jsonObject.optBoolean("mEnableBackDialog"));
            downloadInfo.hasSendInstallFinish.set(jsonObject.optBoolean("hasSendInstallFinish"));
            downloadInfo.hasSendDownloadFailedFinally.set(jsonObject.optBoolean("hasSendDownloadFailedFinally"));
            downloadInfo.setLastFailedErrCode(jsonObject.optInt("mLastFailedErrCode"));
            downloadInfo.setLastFailedErrMsg(jsonObject.optString("mLastFailedErrMsg"));
            downloadInfo.setOpenUrl(jsonObject.optString("mOpenUrl"));
            downloadInfo.setLinkMode(jsonObject.optInt("mLinkMode"));
            downloadInfo.setDownloadMode(jsonObject.optInt("mDownloadMode"));
            downloadInfo.setModelType(jsonObject.optInt("mModelType"));
            downloadInfo.setAppName(jsonObject.optString("mAppName"));
            downloadInfo.setAppIcon(jsonObject.optString("mAppIcon"));
            downloadInfo.setDownloadFailedTimes(jsonObject.optInt("mDownloadFailedTimes", 0));
            downloadInfo.setRecentDownloadResumeTime(JsonUtils.readLong(jsonObject, "mRecentDownloadResumeTime"));
            downloadInfo.setClickPauseTimes(jsonObject.optInt("mClickPauseTimes"));
            downloadInfo.setJumpInstallTime(JsonUtils.readLong(jsonObject, "mJumpInstallTime"));
            downloadInfo.setCancelInstallTime(JsonUtils.readLong(jsonObject, "mCancelInstallTime"));
            downloadInfo.setLastFailedResumeCount(jsonObject.optInt("mLastFailedResumeCount"));
            downloadInfo.setDownloadFinishReason(jsonObject.optString("downloadFinishReason"));
            downloadInfo.setClickDownloadSize(jsonObject.optLong("clickDownloadSize"));
            downloadInfo.setClickDownloadTime(jsonObject.optLong("clickDownloadTime"));
            downloadInfo.setUpdateDownload(jsonObject.optBoolean("mIsUpdateDownload"));
            downloadInfo.setOriginMimeType(jsonObject.optString("mOriginMimeType"));
            downloadInfo.setPatchApplyHandled(jsonObject.optBoolean("mIsPatchApplyHandled"));
            downloadInfo.setInstallAfterCleanSpace(jsonObject.optBoolean("installAfterCleanSpace"));
            // The default 1 repeats the field initializer, so JSON without "funnelType" yields the
            // same value as a new object.
            downloadInfo.setFunnelType(jsonObject.optInt("funnelType", 1));
            downloadInfo.setWebUrl(jsonObject.optString("webUrl"));
            // The default true likewise matches the field initializer when the key is missing.
            downloadInfo.setEnableShowComplianceDialog(jsonObject.optBoolean("enableShowComplianceDialog", true));
            downloadInfo.setAutoDownloadOnCardShow(jsonObject.optBoolean("isAutoDownloadOnCardShow"));
            // Stored as an int; any value other than 1, including 0 for a missing key, turns the
            // flag off.
            downloadInfo.setEnableNewActivity(jsonObject.optInt("enable_new_activity") == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read in its own try so that a failure here only nulls extras and leaves the fields above
        // untouched; optJSONObject gives null when the key is absent or not an object.
        try {
            downloadInfo.setExtras(jsonObject.optJSONObject("mExtras"));
        } catch (Exception e) {
            downloadInfo.setExtras(null);
        }

        return downloadInfo;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * 最近一次下载发起时间，若没有则为创建时间
     */
    public long getRecentDownloadResumeTime() {
        // Example: recentDownloadResumeTime 0 and timeStamp 1700 return 1700; any nonzero resume
        // time is returned as is.
        return recentDownloadResumeTime == 0 ? timeStamp : recentDownloadResumeTime;
    }

    public long getJumpInstallTime() {
        return jumpInstallTime;
    }

    public int getLastFailedResumeCount() {
        return lastFailedResumeCount;
    }

    public int getLastFailedErrCode() {
        return lastFailedErrCode;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getLastFailedErrMsg() {
        return lastFailedErrMsg;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getScene() {
        return scene;
    }


    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    public long getLastFailedTimestamp() {
        return lastFailedTimestamp;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadFinishReason() {
        return downloadFinishReason;
    }

    public boolean shouldDisplayDialog() {
        return shouldDisplayDialog;
    }

    public boolean isClickBackFlag() {
        return clickBackFlag;
    }

    public boolean isInstallAfterCleanSpace() {
        return installAfterCleanSpace;
    }

    public long getClickDownloadTime() {
        return clickDownloadTime;
    }

    public boolean isV3EventPending() {
        return v3EventPending;
    }

    public boolean isUpdateDownload() {
        return isUpdateDownload;
    }

    public long getClickDownloadSize() {
        return clickDownloadSize;
    }

    public String getOriginMimeType() {
        return originMimeType;
    }

    public boolean isPatchApplyHandled() {
        return isPatchApplyHandled;
    }

    public boolean isPausedFlag() {
        return pausedFlag;
    }

    public boolean isFinishAfterInstall() {
        return finishAfterInstall;
    }

    public void setDownloadFailedTimes(int downloadFailedTimes) {
        this.downloadFailedTimes = downloadFailedTimes;
    }

    public void setLastFailedErrMsg(String lastFailedErrMsg) {
        this.lastFailedErrMsg = lastFailedErrMsg;
    }

    public void setRecentDownloadResumeTime(long recentDownloadResumeTime) {
        this.recentDownloadResumeTime = recentDownloadResumeTime;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Writes the persistent fields under the keys fromJson reads. shouldDisplayDialog,
     * clickBackFlag, pausedFlag, finishAfterInstall, lastFailedTimestamp, v3EventPending,
     * needsRetry, installStarted and resumed are not written and reset on restore. An exception is
     * printed and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("mId", id);
            jSONObject.put("mExtValue", extValue);
            // org.json's put removes the key when the value is null, so null fields such as
            // logExtra or appName are left out of the output.
            jSONObject.put("mLogExtra", logExtra);
            jSONObject.put("mDownloadStatus", downloadStatus);
            jSONObject.put("mPackageName", packageName);
            jSONObject.put("mIsAd", isAd);
            jSONObject.put("mTimeStamp", timeStamp);
            // Stored as a nested object, which fromJson reads back in a separate step with
            // optJSONObject.
            jSONObject.put("mExtras", extras);
            jSONObject.put("mVersionCode", versionCode);
            jSONObject.put("mVersionName", versionName);
            jSONObject.put("mDownloadId", downloadId);
            jSONObject.put("mIsV3Event", isV3Event);
            jSONObject.put("mScene", scene);
            jSONObject.put("mEventTag", eventTag);
            jSONObject.put("mEventRefer", eventRefer);
            jSONObject.put("mDownloadUrl", downloadUrl);
            jSONObject.put("mEnableBackDialog", enableBackDialog);
            jSONObject.put("hasSendInstallFinish", hasSendInstallFinish.get());
            jSONObject.put("hasSendDownloadFailedFinally", hasSendDownloadFailedFinally.get());
            jSONObject.put("mLastFailedErrCode", lastFailedErrCode);
            jSONObject.put("mLastFailedErrMsg", lastFailedErrMsg);
            jSONObject.put("mOpenUrl", openUrl);
            jSONObject.put("mLinkMode", linkMode);
            jSONObject.put("mDownloadMode", downloadMode);
            jSONObject.put("mModelType", modelType);
            jSONObject.put("mAppName", appName);
            jSONObject.put("mAppIcon", appIcon);
            jSONObject.put("mDownloadFailedTimes", downloadFailedTimes);
            // Uses the same fallback as getRecentDownloadResumeTime, so a zero resume time is
            // persisted as timeStamp.
            jSONObject.put("mRecentDownloadResumeTime", recentDownloadResumeTime == 0 ? timeStamp : recentDownloadResumeTime);
            jSONObject.put("mClickPauseTimes", clickPauseTimes);
            jSONObject.put("mJumpInstallTime", jumpInstallTime);
            jSONObject.put("mCancelInstallTime", cancelInstallTime);
            jSONObject.put("mLastFailedResumeCount", lastFailedResumeCount);
            jSONObject.put("mIsUpdateDownload", isUpdateDownload);
            jSONObject.put("mOriginMimeType", originMimeType);
            jSONObject.put("mIsPatchApplyHandled", isPatchApplyHandled);
            jSONObject.put("downloadFinishReason", downloadFinishReason);
            jSONObject.put("clickDownloadTime", clickDownloadTime);
            jSONObject.put("clickDownloadSize", clickDownloadSize);
            jSONObject.put("installAfterCleanSpace", installAfterCleanSpace);
            jSONObject.put("funnelType", funnelType);
            jSONObject.put("webUrl", webUrl);  // 记录webUrl
            jSONObject.put("enableShowComplianceDialog", enableShowComplianceDialog); // 记录是否展示合规弹窗
            jSONObject.put("isAutoDownloadOnCardShow", isAutoDownloadOnCardShow);
            // Encoded as 1 or 0 to match the == 1 test in fromJson.
            jSONObject.put("enable_new_activity", enableNewActivity ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jSONObject;
    }

    /**
     * Returns null; this class offers no backup URLs.
     */
    @Override
    public List<String> getBackupUrls() {
        return null;
    }

    /**
     * needsRetry, installStarted and resumed are declared next to their setters, start as false,
     * and are not persisted by toJson.
     */
    public boolean isNeedsRetry() {
        return needsRetry;
    }

    public boolean isInstallStarted() {
        return installStarted;
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Builds a new request from the current fields on each call. scene, downloadId, funnelType and
     * the timing fields are not carried over. openUrl and webUrl go into the DownloadSource with
     * null as the third argument.
     */
    public UpdateRequest toEventModel() {
        final UpdateRequest.UpdateRequestBuilder builder = new UpdateRequest.UpdateRequestBuilder();
        // The builder receives fields under other names: id as total size, extValue as downloaded
        // size, packageName as app version and downloadUrl as package name.
        builder.withTotalSize(id);
        builder.withDownloadedSize(extValue);
        builder.withChannel(logExtra);
        builder.withAppVersion(packageName);
        builder.withMeta(extras);
        builder.withResumable(isAd);
        builder.withPriority(versionCode);
        builder.withLabel(versionName);
        builder.withPackageName(downloadUrl);
        builder.withRetryLimit(modelType);
        builder.withAuthToken(originMimeType);
        builder.withTargetPath(appName);
        builder.withDeviceId(appIcon);
        // A new DownloadSource is created even when openUrl and webUrl are both null.
        builder.withStrategy(new DownloadSource(openUrl, webUrl, null));
        return builder.build();
    }

    /**
     * Builds a new UpdatePackage on each call from the three event fields: eventTag as package
     * name, eventRefer as install path and isV3Event as the forced flag.
     */
    public UpdatePackage toAdEvent() {
        final UpdatePackage.UpdatePackageBuilder builder = new UpdatePackage.UpdatePackageBuilder();
        builder.withPackageName(eventTag);
        builder.withInstallPath(eventRefer);
        builder.withForced(isV3Event);
        return builder.build();
    }

    /**
     * Builds a new UpdateConfig from four of the settings that the constructor took from
     * TaskConfig; isAutoDownloadOnCardShow and enableNewActivity are not passed.
     */
    public UpdateConfig toDownloadModel() {
        final UpdateConfig.UpdateConfigBuilder builder = new UpdateConfig.UpdateConfigBuilder();
        builder.withSilent(enableBackDialog);
        builder.withMaxRetries(linkMode);
        builder.withRetryCount(downloadMode);
        builder.withEnabled(enableShowComplianceDialog);
        return builder.build();
    }

    public void setClickPauseTimes(int clickPauseTimes) {
        this.clickPauseTimes = clickPauseTimes;
    }

    public void setJumpInstallTime(long jumpInstallTime) {
        this.jumpInstallTime = jumpInstallTime;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setLastFailedResumeCount(int lastFailedResumeCount) {
        this.lastFailedResumeCount = lastFailedResumeCount;
    }

    public void setV3Event(boolean v3Event) {
        isV3Event = v3Event;
    }

    public void setCancelInstallTime(long cancelInstallTime) {
        this.cancelInstallTime = cancelInstallTime;
    }

    public void setEnableBackDialog(boolean enableBackDialog) {
        this.enableBackDialog = enableBackDialog;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUnusedFlag(boolean unusedFlag) {
        // no-op
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setExtValue(long extValue) {
        this.extValue = extValue;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setShouldDisplayDialog(boolean shouldDisplayDialog) {
        this.shouldDisplayDialog = shouldDisplayDialog;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Values of 0 or less are ignored; for example, setTimeStamp(0) after construction keeps the
     * creation time.
     */
    public void setTimeStamp(long timeStamp) {
        if (timeStamp > 0) {
            this.timeStamp = timeStamp;
        }
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setInstallAfterCleanSpace(boolean installAfterCleanSpace) {
        this.installAfterCleanSpace = installAfterCleanSpace;
    }

    public void setLastFailedTimestamp(long lastFailedTimestamp) {
        this.lastFailedTimestamp = lastFailedTimestamp;
    }

    public void setEventRefer(String eventRefer) {
        this.eventRefer = eventRefer;
    }

    public void setEnableShowComplianceDialog(boolean enableShowComplianceDialog) {
        this.enableShowComplianceDialog = enableShowComplianceDialog;
    }

    private boolean needsRetry;
    public void setNeedsRetry(boolean needsRetry) {
        this.needsRetry = needsRetry;
    }

    private boolean installStarted;
    public void setInstallStarted(boolean installStarted) {
        this.installStarted = installStarted;
    }

    private boolean resumed;
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
        isAutoDownloadOnCardShow = autoDownloadOnCardShow;
    }

    public int getDownloadFailedTimes() {
        return downloadFailedTimes;
    }

    /**
     * Synchronized so that concurrent increments on the same object are not lost; the plain getter
     * and setter take no lock.
     */
    public synchronized void incrementDownloadFailedTimes() {
        this.downloadFailedTimes++;
    }

    public int getClickPauseTimes() {
        return clickPauseTimes;
    }

    /**
     * Locks this object like incrementDownloadFailedTimes, so the two increments also exclude each
     * other.
     */
    public synchronized void incrementClickPauseTimes() {
        this.clickPauseTimes++;
    }

    public void setOriginMimeType(String originMimeType) {
        this.originMimeType = originMimeType;
    }

    public void setLastFailedErrCode(int lastFailedErrCode) {
        this.lastFailedErrCode = lastFailedErrCode;
    }

    public void setClickDownloadTime(long clickDownloadTime) {
        this.clickDownloadTime = clickDownloadTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateDownload(boolean updateDownload) {
        isUpdateDownload = updateDownload;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public void setPatchApplyHandled(boolean patchApplyHandled) {
        isPatchApplyHandled = patchApplyHandled;
    }

    public void setClickDownloadSize(long clickDownloadSize) {
        this.clickDownloadSize = clickDownloadSize;
    }

    public void setPausedFlag(boolean pausedFlag) {
        this.pausedFlag = pausedFlag;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setFinishAfterInstall(boolean finishAfterInstall) {
        this.finishAfterInstall = finishAfterInstall;
    }

    public void setClickBackFlag(boolean clickBackFlag) {
        this.clickBackFlag = clickBackFlag;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setV3EventPending(boolean v3EventPending) {
        this.v3EventPending = v3EventPending;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setDownloadFinishReason(String downloadFinishReason) {
        this.downloadFinishReason = downloadFinishReason;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }

    @Override
    public JSONObject getExtras() {
        return extras;
    }

    @Override
    public int getFunnelType() {
        return funnelType;
    }

    @Override
    public String getEventRefer() {
        return eventRefer;
    }

    @Override
    public String getEventTag() {
        return eventTag;
    }

    /**
     * Returns null; getPayload, getOptions and getCacheJson below do the same.
     */
    @Override
    public JSONObject getReserved() {
        return null;
    }

    @Override
    public long getExtValue() {
        return extValue;
    }

    @Override
    public boolean isV3Event() {
        return isV3Event;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public JSONObject getOptions() {
        return null;
    }

    @Override
    public boolean isEnableNewActivity() {
        return enableNewActivity;
    }

    @Override
    public JSONObject getCacheJson() {
        return null;
    }

    /**
     * Stays 0 unless set by the four-argument constructor, setDownloadId or fromJson.
     */
    @Override
    public int getDownloadId() {
        return downloadId;
    }

    /**
     * Builds a new object through toEventModel on each call, so the result reflects the fields at
     * the time of the call.
     */
    @Override
    public DownloadTaskInfo getEventModel() {
        return toEventModel();
    }

    /**
     * Likewise builds a fresh UpdatePackage through toAdEvent on each call.
     */
    @Override
    public PackageInfo2 getAdEvent() {
        return toAdEvent();
    }
    @Override
    public TaskConfig getDownloadModel() {
        return toDownloadModel();
    }
}
