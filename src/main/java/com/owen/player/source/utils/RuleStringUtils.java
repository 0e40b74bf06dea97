package com.owen.player.source.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Text helpers of the rule engine.
 */
public class RuleStringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Collapses runs of spaces (including no-break and ideographic spaces) inside each line, trims
     * every line and drops empty lines; the remaining lines stay separated by "\n".
     */
    public static String cleanText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\\r?\\n")) {
            String clean = line.replaceAll("[\\s\\u00A0\\u3000]+", " ").trim();
            if (!clean.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(clean);
            }
        }
        return sb.toString();
    }

    /**
     * True when the value starts with the flag (such as "@jx"), which the caller then cuts off.
     */
    public static boolean containsFlag(String value, String flag) {
        return value != null && flag != null && value.startsWith(flag);
    }

    public static String formatTime(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
