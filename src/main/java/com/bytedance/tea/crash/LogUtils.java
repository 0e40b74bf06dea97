package com.bytedance.tea.crash;

import android.util.Log;

/**
 * Log output of the crash SDK, under the tag "tea_crash".
 */
public final class LogUtils {
    private static final String TAG = "tea_crash";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, "collector failed", throwable);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
