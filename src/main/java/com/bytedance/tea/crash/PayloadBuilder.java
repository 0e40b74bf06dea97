package com.bytedance.tea.crash;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.tea.crash.system.report.ReportBuilder;
import com.bytedance.tea.crash.util.FileUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the stored reports into one payload. Stored reports wait until a device id has been
 * saved (DeviceIdTask), so the payload can name the device.
 */
public final class PayloadBuilder {
    private PayloadBuilder() {
    }

    /**
     * Null when there is nothing to send yet: no saved device id (or "0"), or no stored report.
     */
    public static Payload build(Context context) {
        String deviceId = CrashManager.getDeviceIdStore().getDeviceId();
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            return null;
        }
        JSONArray data = new JSONArray();
        List<File> files = new ArrayList<>();
        for (File file : FileUtils2.listReports(context)) {
            JSONObject report = FileUtils2.readReport(file);
            if (report != null) {
                data.put(report);
            }
            // An unreadable report is dropped with the sent ones.
            files.add(file);
        }
        if (files.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject header = ReportBuilder.buildHeader();
            header.put("device_id", deviceId);
            json.put("header", header);
            json.put("data", data);
        } catch (JSONException ignored) {
        }
        return new Payload(json, files);
    }

    public static final class Payload {
        private final JSONObject json;
        private final List<File> files;

        Payload(JSONObject json, List<File> files) {
            this.json = json;
            this.files = files;
        }

        public JSONObject toJson() {
            return json;
        }

        /**
         * The stored reports this payload holds, to delete once it is sent.
         */
        public List<File> getFiles() {
            return files;
        }
    }
}
