/*
 * Describes one download task to listeners such as DownloadListener2.onPrepare. It covers where
 * the data comes from and goes (url, save path, directory, file name, headers, cookie, referer),
 * its live state (status, byte counts, speed, retries, pause, cancel and completion flags), app
 * package details and ad and event fields.
 */
package app.download.builder.api;

import app.download.aidl.DownloadOptions;
import app.download.builder.model.DownloadSource;
import app.download.builder.model.DownloadStub;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface DownloadTaskInfo {
    JSONObject getRawJson();
    String getUrl();
    String getSavePath();
    int getId();
    DownloadStub getStub();
    DownloadOptions getOptions();
    boolean isPaused();
    boolean isCompleted();
    int getStatus();
    int getRetryCount();
    /**
     * Returns a DownloadTaskInfo so calls can chain; whether that is this instance or a copy is up
     * to the implementation.
     */
    DownloadTaskInfo withName(String fileName);
    String getTitle();
    /**
     * Headers come in two shapes, this list and getHeaderMap's name-to-value map.
     */
    List<String> getHeaders();
    String getMimeType();
    long getTotalBytes();
    String getEtag();
    long getDownloadedBytes();
    long getSpeed();
    String getCookie();
    String getReferer();
    Map<String,String> getHeaderMap();
    boolean isResumable();
    boolean isCanceled();
    boolean isValid();
    String getDirectory();
    String getFileName();
    JSONObject getMetadataJson();
    boolean isSilent();
    int getPriority();
    String getMd5();
    boolean isWifiOnly();
    String getPackageName();
    String getVersion();
    String getChannel();
    DownloadSource getSource();
    List<String> getTags();
    /**
     * The key the ad layer files the task under (DownloadTaskRunner, DownloadFacade): its
     * download url.
     */
    String getKey();
    String getDownloadUrl();
    long getExtraValue();
    String getLogExtra();
    JSONObject getExtras();
    boolean isAd();
    int getVersionCode();
    String getVersionName();
    int getModelType();
    String getAppName();
    String getAppIcon();
    String getOriginMimeType();
    boolean isPatchApplyHandled();
    boolean isForceSingleConnection();
    String getEventTag();
    /**
     * Like withName, returns a DownloadTaskInfo for chaining rather than nothing.
     */
    DownloadTaskInfo setDownloadPath(String downloadPath);


}
