package download.thread;

import android.os.HandlerThread;
import android.os.Looper;

/** One shared background thread with a looper, for the downloader's small periodic jobs. */
public final class BackgroundThread {
    private static HandlerThread thread;

    private BackgroundThread() {
    }

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("Downloader-background");
            thread.start();
        }
        return thread.getLooper();
    }
}
