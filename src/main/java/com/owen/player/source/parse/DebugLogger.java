/*
 * Formats debug messages with the elapsed time and posts them on RxBus under "printDebugLog", but
 * only for the tag that matches the static debugTag. logInfo, logFlagged and logMessage all funnel
 * into logDebug with default flags.
 */
package com.owen.player.source.parse;

import com.hwangjr.rxbus.RxBus;

import com.owen.player.source.utils.RuleStringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang3.ObjectUtils;

public class DebugLogger {
    public static String debugTag;
    private static long startTime;
    private static final DateFormat timeFormat = new SimpleDateFormat("[mm:ss.SSS]", Locale.getDefault());
    /**
     * Synchronized because SimpleDateFormat keeps internal state and is not thread-safe.
     */
    private static synchronized String timestamp() {
        return RuleStringUtils.formatTime(System.currentTimeMillis() - startTime, timeFormat);
    }
    public void logInfo(String tag, int debugKey, String message) {
        logFlagged(tag, debugKey, message, true);
    }
    public void logFlagged(String tag, int debugKey, String message, boolean condition) {
        logDebug(tag, debugKey, message, condition, false);
    }
    public void logDebug(String tag, int debugKey, String message, boolean condition, boolean normalize) {
        // ObjectUtils.equals is null-safe, so a null debugTag matches only a null tag.
        if (!condition || !ObjectUtils.equals(debugTag, tag)) return;
        if (normalize) message = RuleStringUtils.cleanText(message);
        // Key 111 flattens multi-line text into one comma-separated line.
        if (debugKey == 111) message = message.replace("\n", ",");
        String timestamp = timestamp();
        String formattedMessage = String.format("%s %s", timestamp, message);
        RxBus.get().post("printDebugLog", formattedMessage);
    }
    public void logMessage(String tag, String message) {
        logFlagged(tag, 1, message, true);
    }
}
