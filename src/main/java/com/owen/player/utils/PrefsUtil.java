package com.owen.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's preferences: the app's default store, which the settings screen
 * (fragment/PlaybackSettingsFragment) writes under the same keys.
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A switch stored with putBoolean; defValue when it was never set.
     */
    public static boolean isEnabled(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }
}
