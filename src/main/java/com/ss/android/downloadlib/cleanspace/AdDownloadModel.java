package com.ss.android.downloadlib.cleanspace;

import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad's download as the ad layer holds it: the ad's task info, its package side (trackingInfo)
 * and its controller (eventConfig), under the ad id. A model without task info is invalid; the
 * manager hands one out for ids it does not know.
 */
public class AdDownloadModel {
    public long id;
    public DownloadTaskInfo taskInfo;
    public TaskConfig eventConfig;
    public PackageInfo2 trackingInfo;
    public final ClickTracker clickTracker = new ClickTracker();

    public AdDownloadModel() {
    }

    public AdDownloadModel(long id, DownloadTaskInfo taskInfo, PackageInfo2 trackingInfo, TaskConfig eventConfig) {
        this.id = id;
        this.taskInfo = taskInfo;
        this.trackingInfo = trackingInfo;
        this.eventConfig = eventConfig;
    }

    public boolean isValid() {
        return taskInfo != null && eventConfig != null && trackingInfo != null;
    }

    /**
     * True once a click label was recorded for this model.
     */
    public boolean isRecorded() {
        return !clickTracker.labels.isEmpty();
    }

    /**
     * The click labels recorded for the model, in order.
     */
    public static class ClickTracker {
        final List<String> labels = new ArrayList<>();

        public synchronized void record(String label) {
            labels.add(label);
        }
    }
    /**
     * Set by the host when a wifi-only download may start off wifi; null otherwise.
     */
    public Condition listener;

    /**
     * True once the model holds the ad's task info (DownloadFacade.startTask bound it).
     */
    public boolean isActive() {
        return taskInfo != null;
    }

    /**
     * Whether a wifi-only ad download may start now.
     */
    public interface Condition {
        boolean isEnabled();

        boolean isSatisfied();
    }
}
