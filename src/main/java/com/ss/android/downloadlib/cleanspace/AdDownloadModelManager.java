package com.ss.android.downloadlib.cleanspace;

import app.download.model.DownloadInfoImpl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad download models by ad id.
 */
public class AdDownloadModelManager {
    private static final AdDownloadModelManager INSTANCE = new AdDownloadModelManager();
    private final ConcurrentHashMap<Long, AdDownloadModel> models = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadInfoImpl> downloadInfos = new ConcurrentHashMap<>();

    public static AdDownloadModelManager getInstance() {
        return INSTANCE;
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

    public void putModel(AdDownloadModel model) {
        if (model != null) {
            models.put(model.id, model);
        }
    }

    public void removeModel(long adId) {
        models.remove(adId);
    }

    /**
     * Keeps the ad's persisted model under its ad id.
     */
    public void addDownloadInfo(DownloadInfoImpl info) {
        if (info != null) {
            downloadInfos.put(info.getId(), info);
        }
    }

    /**
     * The ad model whose download is this engine download, or null.
     */
    public DownloadInfoImpl getAdModel(DownloadInfo info) {
        if (info == null) {
            return null;
        }
        for (DownloadInfoImpl model : downloadInfos.values()) {
            if (model.getDownloadId() == info.getTaskId()) {
                return model;
            }
        }
        return null;
    }
}
