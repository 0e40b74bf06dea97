package app.util;

public class SleepUtils {

    /**
     * Sleep current thread without exception.
     *
     * @param milliseconds Milliseconds to sleep.
     */
    public static void sleepQuietly(long milliseconds) {
        // Interruption or any other error ends the sleep early and is swallowed.
        try {
            Thread.currentThread();
            Thread.sleep(milliseconds);
        } catch (Throwable ignored) {
        }
    }

}
