package com.bytedance.embedapplog;

import android.content.Context;

/**
 * A source of the device's advertising id (oaid). ProviderFactory picks one per device.
 */
public interface IdProvider {

    IdResult getId(Context context);

    boolean isAvailable(Context context);

    class IdResult {
        public String id;
        public Boolean isTrackLimited;
    }
}
