/*
 * Logging hook whose log method takes a message and does nothing with it.
 */
package app.util;

public class DebugLog {

    public final static void log(String message) {
    }

}
