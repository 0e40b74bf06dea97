/*
 * Captures a throwable's printed stack trace as a string by printing into an in-memory writer.
 */
package com.bytedance.tea.crash.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraceUtils {
    private StackTraceUtils() {
    }

    /**
     * The text printStackTrace gives, causes included.
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // Flushes so all text reaches the StringWriter before it is read.
        printWriter.flush();
        return writer.toString();
    }
}
