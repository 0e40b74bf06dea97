/*
 * Static logging gate that forwards verbose, debug and error messages to a replaceable Logger when
 * the configured level allows. The static block starts at level 2 with Logger.DefaultLogger, so
 * all three kinds pass by default.
 */
package com.bytedance.embedapplog;

import com.bytedance.embed_dr.Logger;

public final class EmbedLog {

    private static int logLevel;
    private static Logger logger;

    static {
        setLogLevel(2);
        setLogger(new Logger.DefaultLogger());
    }

    /**
     * Thresholds: verbose needs a level of at most 2, debug at most 3, error at most 6; for
     * example, level 4 keeps only error, and level 7 silences all three.
     */
    public static void setLogLevel(int logLevel) {
        EmbedLog.logLevel = logLevel;
    }

    /**
     * Passing null turns off all output, since each method checks logger first.
     */
    public static void setLogger(Logger logger) {
        EmbedLog.logger = logger;
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (logger != null && logLevel <= 2) {
            logger.verbose(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (logger != null && logLevel <= 3) {
            logger.debug(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (logger != null && logLevel <= 6) {
            logger.error(tag, msg, tr);
        }
    }


}
