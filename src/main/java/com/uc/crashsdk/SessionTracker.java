package com.uc.crashsdk;

import android.content.Context;

import com.uc.crashsdk.util.CrashUtils;

import java.io.File;
import java.util.UUID;

/**
 * The session: its id, the crash version and the main process's name, and the session file that
 * holds the id.
 */
public final class SessionTracker {
    /** Set from a config bundle's "crver". */
    public static String crashVersion;

    public static String sessionUuid = UUID.randomUUID().toString();

    /**
     * The package name, as Android names an app's main process; read at first use, so after
     * CrashUtils.init. A host with another main process sets it before CrashStateManager is used.
     */
    public static String mainProcessName = CrashUtils.getContext() == null ? null : CrashUtils.getContext().getPackageName();

    private SessionTracker() {
    }

    /**
     * The app's versionName, "" when it has none.
     */
    static String getDefaultVersion() {
        Context context = CrashUtils.getContext();
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Throwable th) {
            CrashUtils.logThrowable(th);
            return "";
        }
    }

    /**
     * The previous session's state as CrashStateManager.getProcessStateCode gives it.
     */
    static long getSessionFlags() {
        return CrashStateManager.getProcessStateCode();
    }

    /**
     * Called on each move to the foreground (renew false) and when a session is renewed (true,
     * with a new id). Writes the session id to this process's session file.
     */
    public static void applyForeground(boolean renew) {
        if (renew) {
            sessionUuid = UUID.randomUUID().toString();
            if (CrashStateManager.nativeEnabled) {
                syncNativeSessionState();
            }
        }
        CrashUtils.writeString(new File(CrashStateManager.getSessionFilePath()), sessionUuid);
    }

    static void syncNativeSessionState() {
        JNIBridge.setString(113, sessionUuid);
    }

    static void syncNativeProcessState() {
        JNIBridge.setFlag(2, CrashStateManager.isMainProcess());
    }

    static void syncNativeLaunchState() {
        JNIBridge.setFlag(34, CrashStateManager.isRestartMarked());
    }

    static void syncNativeExtraState() {
        CrashUtils.reportSuInfo();
    }
}
