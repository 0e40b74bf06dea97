/*
 * Holds two public static flags, debugEnabled and releaseEnabled, along with static log and error
 * methods that take a message and a Throwable.
 */
package com.bytedance.embedapplog;

public class LogConfig {
    public static boolean debugEnabled;
    public static boolean releaseEnabled;

    public static void printError(Throwable throwable) {

    }

    public static void logDebug(String msg, Throwable throwable) {
        // logDebug returns early when neither flag is set.
        if (releaseEnabled) {

        } else {
            if (!debugEnabled) {
                return;
            }
        }

    }

    public static void logInfo(String msg, Throwable throwable) {

    }


    public static void logWarning(String msg, Throwable throwable) {

    }

    public static void logVerbose(String msg, Throwable throwable) {

    }
}
