package com.ss.android.downloadlib.cleanspace;

import android.text.TextUtils;

import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;
import app.download.model.DownloadInfoImpl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad download models by ad id, and the stored records (DownloadInfoImpl) of their downloads
 * by ad id and by url. init brings back the records ModelSaver kept.
 */
public class AdDownloadModelManager {
    private static final AdDownloadModelManager INSTANCE = new AdDownloadModelManager();
    private final ConcurrentHashMap<Long, AdDownloadModel> models = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadInfoImpl> infos = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, DownloadInfoImpl> infosByUrl = new ConcurrentHashMap<>();

    public static AdDownloadModelManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        for (DownloadInfoImpl info : ModelSaver.getInstance().loadAll()) {
            putModel(info);
        }
    }

    /**
     * The model bound to the ad id, or an empty (invalid) model under that id.
     */
    public AdDownloadModel get(long adId) {
        AdDownloadModel model = models.get(adId);
        if (model == null) {
            model = new AdDownloadModel();
            model.id = adId;
        }
        return model;
    }

    public AdDownloadModel getModel(long adId) {
        return get(adId);
    }

    public AdDownloadModel getAdModel(long adId) {
        return get(adId);
    }

    private AdDownloadModel obtain(long adId) {
        AdDownloadModel model = models.get(adId);
        if (model == null) {
            model = get(adId);
            models.put(adId, model);
        }
        return model;
    }

    /**
     * The ad id of a task info is its getTotalBytes(), as DownloadClickHandler reads it.
     */
    public void bindModel(DownloadTaskInfo taskInfo) {
        if (taskInfo != null) {
            obtain(taskInfo.getTotalBytes()).taskInfo = taskInfo;
        }
    }

    public void bindConfig(long adId, PackageInfo2 config) {
        obtain(adId).trackingInfo = config;
    }

    public void bindActionListener(long adId, TaskConfig config) {
        obtain(adId).eventConfig = config;
    }

    public DownloadTaskInfo getDownloadTask(long adId) {
        AdDownloadModel model = models.get(adId);
        return model == null ? null : model.taskInfo;
    }

    public void putModel(DownloadInfoImpl info) {
        if (info != null) {
            infos.put(info.getId(), info);
            if (!TextUtils.isEmpty(info.getDownloadUrl())) {
                infosByUrl.put(info.getDownloadUrl(), info);
            }
        }
    }

    public void addDownloadInfo(DownloadInfoImpl info) {
        putModel(info);
        ModelSaver.getInstance().save(info);
    }

    public DownloadInfoImpl getModel(String url) {
        return TextUtils.isEmpty(url) ? null : infosByUrl.get(url);
    }

    public DownloadInfoImpl getModelInfo(long adId) {
        return infos.get(adId);
    }

    public DownloadInfoImpl getNativeModel(long adId) {
        return infos.get(adId);
    }

    /**
     * The record of an engine download: by its task id, else by its url.
     */
    public DownloadInfoImpl getInfo(DownloadInfo info) {
        if (info == null) {
            return null;
        }
        for (DownloadInfoImpl record : infos.values()) {
            if (record.getDownloadId() == info.getTaskId()) {
                return record;
            }
        }
        return getModel(info.getUrl());
    }

    /**
     * The ad model whose download is this engine download, or null. A bound ad's first download
     * has no record yet: the record is made from its model (as the clean-space check makes it).
     */
    public DownloadInfoImpl getAdModel(DownloadInfo info) {
        DownloadInfoImpl record = getInfo(info);
        if (record != null) {
            return record;
        }
        for (AdDownloadModel model : models.values()) {
            if (model.isValid() && TextUtils.equals(info.getUrl(), model.taskInfo.getDownloadUrl())) {
                return new DownloadInfoImpl(model.taskInfo, model.trackingInfo, model.eventConfig, info.getTaskId());
            }
        }
        return null;
    }

    public DownloadInfoImpl findModel(DownloadInfo info) {
        return getAdModel(info);
    }

    public void removeModel(long adId) {
        models.remove(adId);
    }
}
