package com.ss.android.downloadlib.cleanspace;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad download models by ad id.
 */
public class AdDownloadModelManager {
    private static final AdDownloadModelManager INSTANCE = new AdDownloadModelManager();
    private final ConcurrentHashMap<Long, AdDownloadModel> models = new ConcurrentHashMap<>();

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
}
