/*
 * Keeps one DeviceIdResult as JSON text under a single key in a private preferences file and reads
 * it back through DeviceIdResult.parseJson.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

final class OaidStore {

    private final SharedPreferences prefs;

    @WorkerThread
    OaidStore(Context appContext) {
        prefs = appContext.getSharedPreferences("device_register_oaid_refine", Context.MODE_PRIVATE);
    }

    @Nullable
    @WorkerThread
    DeviceIdResult getOaid() {
        final String oaidJsonStr = prefs.getString("oaid", "");
        return DeviceIdResult.parseJson(oaidJsonStr);
    }

    @WorkerThread
    void setOaid(@Nullable final DeviceIdResult deviceIdResult) {
        // A null result is ignored, so the previously stored value stays; apply writes
        // asynchronously.
        if (deviceIdResult == null) {
            return;
        }
        prefs.edit().putString("oaid", deviceIdResult.toJson().toString()).apply();
    }
}
