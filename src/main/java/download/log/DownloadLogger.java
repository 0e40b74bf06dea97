/*
 * Gates android.util.Log calls by one process-wide minimum level and puts a fixed prefix on every
 * tag. The log, logDebug, logInfo and logError variants only forward to debug, info and error.
 */
package download.log;

import android.util.Log;

/** The download engine's log: a static facade over android.util.Log under one tag prefix. */
public class DownloadLogger {
    private static final String PREFIX = "Downloader-";
    /**
     * Levels compare by android.util.Log's constants (DEBUG below INFO below WARN below ERROR).
     * Starting at INFO means debug output stays off until setLogLevel lowers the level.
     */
    private static int level = Log.INFO;

    public static void setLogLevel(int newLevel) {
        level = newLevel;
    }

    public static boolean isLoggable() {
        // This is true only at DEBUG or a lower level such as VERBOSE; isDebug and isDebugEnabled
        // give the same answer.
        return level <= Log.DEBUG;
    }

    public static boolean isDebug() {
        return isLoggable();
    }

    public static boolean isDebugEnabled() {
        return isLoggable();
    }

    private static String tag(String tag) {
        // A null tag gives the bare prefix, and so does the empty tag that log(msg) passes.
        return tag == null ? PREFIX : PREFIX + tag;
    }

    public static void log(String msg) {
        debug("", msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        // A null message is never logged, whatever the level.
        if (msg != null && level <= Log.DEBUG) {
            Log.d(tag(tag), msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (msg != null && level <= Log.INFO) {
            Log.i(tag(tag), msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (msg != null && level <= Log.WARN) {
            Log.w(tag(tag), msg);
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (msg != null && level <= Log.ERROR) {
            Log.e(tag(tag), msg, t);
        }
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
