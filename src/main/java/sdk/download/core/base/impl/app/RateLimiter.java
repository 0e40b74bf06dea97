package sdk.download.core.base.impl.app;

import android.app.ActivityManager;
import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

/**
 * Tells the writers whether the app is in the foreground, so they can sync to disk on the
 * foreground or background interval.
 */
public class RateLimiter {
    private static final RateLimiter INSTANCE = new RateLimiter();

    public static RateLimiter getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        Context context = DownloadComponentManager.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
