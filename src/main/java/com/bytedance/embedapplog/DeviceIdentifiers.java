/*
 * Static entry points for device identifiers: a cdid from CdidProvider and an OAID map from a
 * shared OaidClient, each call timed and logged at debug level. The OaidClient comes from
 * clientHolder, built from the Context passed by whichever call reaches it first. preloadOaid can
 * start its background load early, so a later getOaidMap is more likely to find it done.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.Map;

import org.json.JSONObject;

public final class DeviceIdentifiers {

    private static final String logTag = DeviceIdentifiers.class.getSimpleName() + '#';

    /**
     * createValue casts the first argument to Context; every get call in this class passes the app
     * context.
     */
    private static LazyValue<OaidClient> clientHolder = new LazyValue<OaidClient>() {
        @Override
        protected OaidClient createValue(Object... params) {
            return new OaidClient((Context) params[0]);
        }
    };

    @WorkerThread
    public static String getCdid(SharedPreferences cdidPref) {
        long t = SystemClock.elapsedRealtime();
        String cdid = CdidProvider.getOrCreateCdid(cdidPref);
        EmbedLog.debug("TrackerDr", logTag + "getCdid takes " + (SystemClock.elapsedRealtime() - t) + " ms");
        return cdid;
    }

    @Nullable
    @WorkerThread
    public static Map<String, String> getOaidMap(@NonNull Context appContext, @NonNull SharedPreferences store) {
        long t = SystemClock.elapsedRealtime();
        OaidClient helper = clientHolder.get(appContext);
        // Blocks at most 100 ms for a load still in progress, and returns null when the device's
        // provider is unsupported.
        Map<String, String> res = helper.getOaid(100L);
        EmbedLog.debug("TrackerDr", logTag + "getOaid takes " + (SystemClock.elapsedRealtime() - t) + " ms");
        return res;
    }

    @AnyThread
    public static void preloadOaid(@NonNull Context appContext) {
        clientHolder.get(appContext).startInit();
    }

    @AnyThread
    public static void setOaidObserver(@Nullable IOaidObserver observer) {
        OaidClient.setObserver(observer);
    }

    @AnyThread
    @Nullable
    public static String getOaidFromJson(@Nullable JSONObject header) {
        // optString with a null fallback yields null when the header has no "id" key.
        return header != null ? header.optString("id", null) : null;
    }

}
