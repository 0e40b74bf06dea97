package com.ss.android.downloadlib;

import app.download.callback.Uploader;
import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.cleanspace.AdDownloadModel;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.downloadlib.utils.AppUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the ad download layer's events (label, ad id, extra fields) and hands them to the host's
 * Uploader; without one they are dropped.
 */
public class AppEventReporter {
    private static final AppEventReporter INSTANCE = new AppEventReporter();

    public static AppEventReporter getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String label, AdDownloadModel model) {
        sendEventWithExtra(label, null, model);
    }

    public void sendEventWithExtra(String label, JSONObject ext, AdDownloadModel model) {
        send(label, model == null ? null : model.id, ext);
    }

    private void send(String label, Long adId, JSONObject ext) {
        Uploader uploader = DownloadGlobals.getUploader();
        if (uploader == null) {
            return;
        }
        JSONObject event = json("label", label, "ad_id", adId);
        uploader.upload(label, AppUtils.mergeJson(ext, event));
    }

    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.putOpt((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static JSONObject json(DownloadInfo info, Object... pairs) {
        JSONObject json = json(pairs);
        if (info != null) {
            AppUtils.mergeJson(json("download_id", info.getTaskId(), "status", info.getStatus(),
                    "cur_bytes", info.getCurBytes(), "total_bytes", info.getTotalBytes()), json);
        }
        return json;
    }

    /**
     * Step 1 is the item click, step 2 the start of the download.
     */
    public void reportFunnel(long adId, int step) {
        send("download_funnel", adId, json("step", step));
    }

    public void reportError(long adId, BaseException e) {
        send("download_error", adId, json("error_code", e.getErrorCode(), "error_msg", e.getErrorMessage()));
    }

    /**
     * A click replayed from a message (fromUser false); type 1 item, 2 button.
     */
    public void reportEvent(long adId, boolean fromUser, int type) {
        send("download_click", adId, json("from_user", fromUser, "click_type", type));
    }

    public void reportEventType(long adId, int type) {
        send("download_event", adId, json("event_type", type));
    }

    public void reportDownloadEvent(long adId, int type, DownloadInfo info) {
        send("download_status", adId, json(info, "event_type", type));
    }

    /**
     * The first start of an engine download.
     */
    public void reportDownloadInfo(DownloadInfo info) {
        send("download_start", null, json(info, "url", info.getUrl()));
    }

    public void reportAction(long adId, int action) {
        send("download_action", adId, json("action", action));
    }

    public void sendStatusEvent(String label, int status, AdDownloadModel model) {
        sendEventWithExtra(label, json("status", status), model);
    }

    public void sendLabelEvent(String label, JSONObject ext, AdDownloadModel model) {
        sendEventWithExtra(label, ext, model);
    }

    public void reportEvent(String label, JSONObject ext, DownloadInfoImpl info) {
        send(label, info == null ? null : info.getId(), ext);
    }
}
