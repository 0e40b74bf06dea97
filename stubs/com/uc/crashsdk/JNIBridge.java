/*
 * Stand-in for the crash SDK's JNI bridge, the Java face of its native library (not part of this
 * project: no .so is shipped and nothing loads one). Plain Java with the members the SDK calls:
 * values meant for the native side are dropped, the native log goes to android.util.Log, and
 * the native file and state calls answer "failed", so callers keep to their Java paths.
 * CrashStateManager.nativeEnabled stays false, which keeps most callers off this class anyway.
 */
package com.uc.crashsdk;

import android.util.Log;

public final class JNIBridge {
    private JNIBridge() {
    }

    public static void setString(int key, String value) {
    }

    public static void setNumber(int key, long value) {
    }

    public static void setFlag(int key, boolean value) {
    }

    public static void set(int key, String value) {
    }

    public static void nativeSet(int key, long value, String text, Object extra) {
    }

    public static void nativeSetBoolean(int key, boolean value) {
    }

    public static void nativeSetString(int key, String value) {
    }

    public static void nativeSetForeground(boolean foreground) {
    }

    public static void nativeCmd(int command, long value, String text, Object extra) {
    }

    public static void runCommand(int command) {
    }

    public static void nativeLog(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    /** No native file handle: -1. */
    public static int nativeOpenFile(String path) {
        return -1;
    }

    public static boolean nativeLockFile(int fd, boolean lock) {
        return false;
    }

    public static void nativeCloseFile(int fd) {
    }

    /** No native task runs: 0. */
    public static long nativeRunTask(int task) {
        return 0L;
    }

    public static boolean nativeChangeState(String path, String state, boolean reopen) {
        return false;
    }
}
