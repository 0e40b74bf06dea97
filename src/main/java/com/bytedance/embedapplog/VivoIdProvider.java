/*
 * Reports availability from a system property that is read once and cached. ID lookups are
 * delegated to a VivoIdentifier that the constructor creates and preloads. If that object can't be
 * built, getId returns null.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Base64;
import android.util.Log;

import com.bytedance.embed_dr.VivoIdentifier;

final class VivoIdProvider implements IdProvider {

    /**
     * The key is stored encoded and decoded once at class load. decodeBase64 returns an empty
     * string if decoding fails.
     */
    private static final String sysPropKey = decodeBase64("cGVyc2lzdC5zeXMuaWRlbnRpZmllcmlkLnN1cHBvcnRlZA==");

    private static final LazyValue<Boolean> supportedCache = new LazyValue<Boolean>() {
        @Override
        protected Boolean createValue(Object... args) {
            // Only the value "1" means supported. A missing property defaults to "0" and gives
            // false.
            return "1".equals(getSystemProperty(sysPropKey, "0"));
        }
    };

    static boolean isPropertySupported() {
        return supportedCache.get();
    }

    public static String decodeBase64(String str) {
        try {
            // Flag 2 is Base64.NO_WRAP. The decoded bytes are read with the platform default
            // charset.
            byte[] bs = Base64.decode(str.getBytes("UTF-8"), 2);
            return new String(bs);
        } catch (Exception e) {
            return "";
        }
    }

    private static String getSystemProperty(String key, String def) {
        try {
            // SystemProperties is a hidden platform API, so any Throwable returns the default.
            return SystemProperties.get(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    private VivoIdentifier identifier;

    VivoIdProvider(Context context) {
        // The two steps are guarded separately, so a failure in JLibrary setup doesn't prevent the
        // identifier from being built.
        try {
            JLibraryInitializer.initJLibrary(context);
        } catch (Throwable ignore) {
        }
        try {
            // If the constructor throws, identifier stays null. If only preloadOaid throws,
            // identifier is kept.
            identifier = new VivoIdentifier();
            identifier.preloadOaid(context);
        } catch (Throwable t) {
            EmbedLog.debug("OaidVivo", Log.getStackTraceString(t));
        }
    }

    @Override
    public IdResult getId(Context context) {
        return identifier == null ? null : identifier.getOaid(context);
    }

    @Override
    public boolean isAvailable(Context context) {
        return isPropertySupported();
    }
}
