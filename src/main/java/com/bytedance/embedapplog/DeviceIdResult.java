/*
 * Holds one device-id lookup result in immutable fields, each of which may be null, and converts
 * it between a JSON string, a JSONObject and a string map. parseJson leaves a field null when its
 * key is missing, so a missing key stays distinct from a present value. toMap and toJson write all
 * seven fields under the same keys parseJson reads. toString gives the JSON form.
 */
package com.bytedance.embedapplog;

import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceIdResult {
    final String id;
    final String reqId;
    final Boolean isTrackLimited; // 用户是否开启广告追踪限制
    final Long takeMs; // 取号耗时
    final Long time;
    final Integer queryTimes;
    final Long hwIdVersionCode;

    DeviceIdResult(String id, String reqId, Boolean isTrackLimited, Long takeMs, Long time, Integer queryTimes, Long hwIdVersionCode) {
        this.id = id;
        this.reqId = reqId;
        this.isTrackLimited = isTrackLimited;
        this.takeMs = takeMs;
        this.time = time;
        this.queryTimes = queryTimes;
        this.hwIdVersionCode = hwIdVersionCode;
    }

    @AnyThread
    @Nullable
    static DeviceIdResult parseJson(@Nullable String jsonStr) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // The null fallback makes a missing key come back as null instead of an empty string.
            String id = json.optString("id", null);
            String req_id = json.optString("req_id", null);
            // The has() check keeps absent keys null; a key that is present but has the wrong type
            // falls back to false, -1 or -1L. For example, {"take_ms":"x"} gives takeMs = -1.
            Boolean isTrackLimited = json.has("is_track_limited")
                    ? json.optBoolean("is_track_limited")
                    : null;
            Long takeMs = json.has("take_ms")
                    ? json.optLong("take_ms", -1L)
                    : null;
            Long time = json.has("time")
                    ? json.optLong("time", -1L)
                    : null;
            Integer times = json.has("query_times")
                    ? json.optInt("query_times", -1)
                    : null;
            Long hwIdVersionCode = json.has("hw_id_version_code")
                    ? json.optLong("hw_id_version_code", -1L)
                    : null;
            return new DeviceIdResult(id, req_id, isTrackLimited, takeMs, time, times, hwIdVersionCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        OaidClient.putIfNotNull(map, "id", id);
        OaidClient.putIfNotNull(map, "req_id", reqId);
        // Objects.toString with a null default passes null for a missing field instead of the text
        // "null".
        OaidClient.putIfNotNull(map, "is_track_limited", Objects.toString(isTrackLimited, null));
        OaidClient.putIfNotNull(map, "take_ms", Objects.toString(takeMs, null));
        OaidClient.putIfNotNull(map, "time", Objects.toString(time, null));
        OaidClient.putIfNotNull(map, "query_times", Objects.toString(queryTimes, null));
        OaidClient.putIfNotNull(map, "hw_id_version_code", Objects.toString(hwIdVersionCode, null));
        return map;
    }

    @NonNull
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        OaidClient.putJsonValue(json, "id", id);
        OaidClient.putJsonValue(json, "req_id", reqId);
        OaidClient.putJsonValue(json, "is_track_limited", isTrackLimited);
        OaidClient.putJsonValue(json, "take_ms", takeMs);
        OaidClient.putJsonValue(json, "time", time);
        OaidClient.putJsonValue(json, "query_times", queryTimes);
        OaidClient.putJsonValue(json, "hw_id_version_code", hwIdVersionCode);
        return json;
    }

    @Override
    public String toString() {
        // Uses the JSON form, which gives the same keys that parseJson reads.
        return toJson().toString();
    }
}
