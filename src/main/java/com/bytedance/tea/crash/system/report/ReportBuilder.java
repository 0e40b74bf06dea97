/*
 * Finishes a crash record with its type name and a header of device and process facts;
 * PayloadBuilder also calls buildHeader alone for stored reports.
 */
package com.bytedance.tea.crash.system.report;

import android.os.Build;

import com.bytedance.tea.crash.CrashManager;
import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.model.CrashRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes a crash record for upload: its type and a header naming the device and process.
 */
public final class ReportBuilder {
    private static final ReportBuilder instance = new ReportBuilder();

    private ReportBuilder() {
    }

    public static ReportBuilder getInstance() {
        return instance;
    }

    /**
     * Changes the record's own JSON in place and returns the same record; a JSON error keeps the
     * keys already added.
     */
    public CrashRecord build(CrashType type, CrashRecord record) {
        JSONObject json = record.toJson();
        try {
            json.put("crash_type", type.getName());
            json.put("header", buildHeader());
        } catch (JSONException ignored) {
        }
        return record;
    }

    public static JSONObject buildHeader() {
        JSONObject header = new JSONObject();
        CrashManager manager = CrashManager.getInstance();
        // Any failure, such as getProcessName reaching a null context before init below API 28, is
        // swallowed; keys put before it stay.
        try {
            String deviceId = manager.getDeviceId();
            // The in-memory id wins over the saved one; if both are null, org.json drops the key.
            header.put("device_id", deviceId != null ? deviceId : CrashManager.getDeviceIdStore().getDeviceId());
            header.put("os", "Android");
            header.put("os_version", Build.VERSION.RELEASE);
            header.put("os_api", Build.VERSION.SDK_INT);
            header.put("device_model", Build.MODEL);
            header.put("device_brand", Build.BRAND);
            header.put("process_name", manager.getProcessName());
        } catch (Exception ignored) {
        }
        return header;
    }
}
