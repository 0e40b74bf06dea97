package com.bytedance.tea.crash.model;

import android.content.Context;

import com.bytedance.tea.crash.util.StackTraceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One crash as JSON: time, thread, package and stack. ReportBuilder adds the type and header.
 */
public final class CrashRecord {
    private final JSONObject json;

    private CrashRecord(JSONObject json) {
        this.json = json;
    }

    public static CrashRecord create(long crashTime, Context context, Thread thread, Throwable throwable) {
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", crashTime);
            json.put("crash_thread_name", thread == null ? "" : thread.getName());
            json.put("package", context.getPackageName());
            json.put("data", StackTraceUtils.getStackTrace(throwable));
        } catch (JSONException ignored) {
        }
        return new CrashRecord(json);
    }

    /**
     * The record's own JSON object, not a copy.
     */
    public JSONObject toJson() {
        return json;
    }
}
