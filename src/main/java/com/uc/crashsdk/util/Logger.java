/*
 * Provides static logging entry points. warn, info and error forward the tag and message to
 * JNIBridge.nativeLog with levels 5, 4 and 6, but only while CrashStateManager.nativeEnabled is
 * set.
 */
package com.uc.crashsdk.util;

import com.uc.crashsdk.CrashConfigHelper;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

public final class Logger {
    public static void traceMessage(String message) {
        if(!CrashConfigHelper.isLoggingEnabled()) {
        }
    }

    public static void traceTagged(String tag, String message) {
        if(!CrashConfigHelper.isLoggingEnabled()) {
        }
    }

    public static void traceException(String tag, String message, Throwable throwable) {
        if(CrashConfigHelper.isLoggingEnabled() && throwable == null) {
        }
    }

    public static void traceQuiet(String message) {
        if(!CrashConfigHelper.isLoggingEnabled()) {
        }
    }

    public static void warn(String tag, String message) {
        // When nativeEnabled is false the message is dropped here; it is neither buffered nor sent
        // elsewhere.
        if(CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(5, tag, message);
        }
    }

    public static void info(String tag, String message) {
        if(CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(4, tag, message);
        }
    }

    public static void error(String tag, String message) {
        if(CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(6, tag, message);
        }
    }
}
