/*
 * Looks up the advertising id and keeps it in a static field. If the live lookup fails or is
 * empty, it uses the copy in shared preferences. When the live id differs from that copy, the copy
 * is updated.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GoogleAidProvider {

    private volatile static String googleAid;

    public static String getGoogleAid(Context context, AppConfig config) {

        if (!TextUtils.isEmpty(googleAid)) {
            return googleAid;
        }

        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check stops two waiting threads from both querying.
        synchronized (GoogleAidProvider.class) {
            if (!TextUtils.isEmpty(googleAid)) {
                return googleAid;
            }

            String adId = null;
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (adInfo != null) {
                    adId = adInfo.getId();
                }
            } catch (Throwable e) {
                // A missing Play services library ends the lookup silently; other failures print a
                // stack trace.
                if (!(e instanceof ClassNotFoundException || e instanceof NoClassDefFoundError)) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(adId)) {
                adId = config.getSharedPreferences().getString("google_aid", null);
            } else {
                String cachedAdId = config.getSharedPreferences().getString("google_aid", null);
                if (!TextUtils.equals(cachedAdId, adId)) {
                    saveGoogleAid(context, adId, config);
                }
            }

            // Only a non-empty id stops later lookups; an empty one is looked up again on the next
            // call.
            googleAid = adId;

            return googleAid;
        }
    }

    private static void saveGoogleAid(Context context, String googleAdId, AppConfig config) {
        if (!TextUtils.isEmpty(googleAdId) && context != null) {
            config.getSharedPreferences().edit().putString("google_aid", googleAdId).apply();
        }
    }
}
