package com.uc.crashsdk;

import android.app.Application;
import android.os.Build;

import com.uc.crashsdk.util.CrashUtils;
import com.uc.crashsdk.util.Logger;

import java.io.File;

/**
 * Facts about the app, device and process, and the hooks CrashStateManager calls on foreground
 * changes.
 */
final class CrashSystemInfo {
    private static String processName;

    private CrashSystemInfo() {
    }

    static String getAppIdentifier() {
        return CrashUtils.getContext().getPackageName();
    }

    /**
     * The system property debug.crs.level (0 to 3; 0 when unset) raises the limits for testing.
     */
    static long getCrashLevel() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String value = (String) cls.getMethod("get", String.class).invoke(null, CrashStateManager.getDebugProperty("level"));
            return CrashUtils.parseLongOrZero(value);
        } catch (Throwable th) {
            CrashUtils.logThrowable(th);
            return 0;
        }
    }

    static String getDeviceInfo() {
        return Build.MANUFACTURER + "/" + Build.HARDWARE + "/" + CrashUtils.getCpuAbi();
    }

    static String getProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                String cmdline = CrashUtils.readFileHead(new File("/proc/self/cmdline"), 256, false);
                if (cmdline != null) {
                    int end = cmdline.indexOf('\0');
                    processName = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
                }
            }
        }
        return processName;
    }

    /**
     * A new session in the main process starts the state files afresh.
     */
    static void initMainProcess() {
        CrashStateManager.resetState();
    }

    /**
     * For a process of the SDK's own, which keeps no state files and is never restarted. This
     * app starts none.
     */
    static boolean isPrimaryProcess() {
        return false;
    }

    static boolean isReportSuppressed() {
        return !CrashConfigHelper.isReportEnabled();
    }

    /**
     * The native side's workaround flag; with no native library, nothing needs it.
     */
    static boolean needsNativeWorkaround() {
        return false;
    }

    /**
     * The restart intent is built once the app has first come to the foreground.
     */
    static void onFirstForeground() {
        CrashStateManager.prepareRestartIntent();
    }

    static void onForegroundChanged(boolean foreground) {
        Logger.traceTagged("crashsdk", "foreground: " + foreground);
    }
}
