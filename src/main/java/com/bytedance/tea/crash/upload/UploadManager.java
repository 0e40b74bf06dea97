package com.bytedance.tea.crash.upload;

import android.content.Context;

import com.bytedance.tea.crash.CrashManager;
import com.bytedance.tea.crash.LogUtils;
import com.bytedance.tea.crash.system.CrashConfig;
import com.bytedance.tea.crash.util.FileUtils2;

import org.json.JSONObject;

/**
 * Posts reports to the configured crash URL as the "json" field of a gzip multipart form.
 */
public final class UploadManager {
    private static final UploadManager instance = new UploadManager();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return instance;
    }

    /**
     * Posts at once, on the calling thread, since a crashing process may not live to run a
     * background task. A report that can't be posted is stored for UploadTask.
     */
    public boolean upload(JSONObject report) {
        if (send(report)) {
            return true;
        }
        Context context = CrashManager.getInstance().getContext();
        if (context != null) {
            FileUtils2.saveReport(context, report);
        }
        return false;
    }

    /**
     * True when the server answered 200.
     */
    public boolean send(JSONObject json) {
        try {
            MultipartUploader uploader = new MultipartUploader(new CrashConfig().getUrl(), "UTF-8", true);
            uploader.addField("json", json.toString());
            uploader.finish();
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
    }
}
