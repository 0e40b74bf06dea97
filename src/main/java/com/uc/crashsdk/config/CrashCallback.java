/*
 * Declares the hooks a host implements to receive generated crash logs, restart notice and stats,
 * replace a log file before upload, and return info by key.
 */
package com.uc.crashsdk.config;

import java.io.File;

/**
 * 崩溃处理回调接口
 */
public interface CrashCallback {
    void onLogGenerated(File logFile, String data);

    void onClientProcessLogGenerated(String processName, File logFile, String data);

    void onCrashRestarting(boolean restarting);

    void onAddCrashStats(String stat, int code, int count);

    File onBeforeUploadLog(File logFile);

    String onGetCallbackInfo(String key, boolean verbose);
}
