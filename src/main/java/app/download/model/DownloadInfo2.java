/*
 * Read-only contract for one download task: its URL, ids, package name, event tags and JSON
 * extras, plus three accessors that return the task info, package info and task configuration of
 * the builder API. DownloadInfoImpl implements it and returns null from several of these getters.
 */
package app.download.model;

import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;

import java.util.List;

import org.json.JSONObject;

public interface DownloadInfo2 {
    String getDownloadUrl();

    long getId();

    boolean isAd();

    String getLogExtra();

    String getPackageName();

    String getOpenUrl();

    JSONObject getExtras();

    int getFunnelType();

    String getEventRefer();

    String getEventTag();

    JSONObject getReserved();

    long getExtValue();

    boolean isV3Event();

    List<String> getBackupUrls();

    Object getPayload();

    JSONObject getOptions();

    boolean isEnableNewActivity();

    JSONObject getCacheJson();

    int getDownloadId();

    DownloadTaskInfo getEventModel();

    PackageInfo2 getAdEvent();

    TaskConfig getDownloadModel();
}
