/*
 * Static helpers over org.json objects: shallow copying and merging, a patch-handler check on a
 * config and MIME type, and lenient long parsing. copyJson and mergeAll both go through mergeInto,
 * so every merge lets a later value overwrite an earlier one under the same key.
 */
package app.update.sdk.download.api.util;

import app.download.config.ConfigProvider;

import androidx.annotation.NonNull;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Shallow copy: nested objects are put by reference, so they stay shared with src. A null src
     * gives an empty object.
     */
    public static @NonNull JSONObject copyJson(JSONObject src) {
        return mergeInto(src, new JSONObject());
    }

    /**
     * Returns dest as is if either argument is null. A JSONException stops the copy but keeps the
     * keys already put.
     */
    public static JSONObject mergeInto(JSONObject src, JSONObject dest) {
        if (src == null || dest == null) {
            return dest;
        }

        try {
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                dest.put(key, src.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dest;
    }

    public static @NonNull JSONObject mergeAll(JSONObject... sources) {
        if (sources == null || sources.length == 0) {
            return new JSONObject();
        }

        JSONObject dest = new JSONObject();
        for (JSONObject src : sources) {
            if (src != null) {
                mergeInto(src, dest);
            }
        }
        return dest;
    }

    /**
     * True only for a non-null config whose apk_update_handler_enable is 1 (or unset, since the
     * default is 1) and a MIME type of exactly application/ttpatch.
     */
    public static boolean shouldApplyPatch(ConfigProvider config, String mime) {
        return config != null
                && config.getInt("apk_update_handler_enable", 1) == 1
                && "application/ttpatch".equals(mime);
    }

    /**
     * A null obj, a missing key or non-numeric text such as "4.2" gives 0; "42" gives 42.
     */
    public static long readLong(JSONObject obj, String key) {
        if (obj == null) {
            return 0;
        }

        String raw = obj.optString(key);
        try {
            return Long.valueOf(raw);
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }
}
