/*
 * Returns a process-wide random identifier, read once from SharedPreferences under the key "cdid",
 * or generated as a UUID and written back when that key is empty.
 */
package com.bytedance.embedapplog;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

final class CdidProvider {

    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static String cachedCdid = "";

    static synchronized String getOrCreateCdid(SharedPreferences store) {
        // Only the first call loads; later calls return cachedCdid and ignore whatever store they
        // pass.
        if (initialized.compareAndSet(false, true)) {
            cachedCdid = store.getString("cdid", "");
            if (TextUtils.isEmpty(cachedCdid)) {
                cachedCdid = UUID.randomUUID().toString();
                store.edit().putString("cdid", cachedCdid).apply();
            }
        }
        return cachedCdid;
    }

}
