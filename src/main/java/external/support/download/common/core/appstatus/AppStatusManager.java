/*
 * Counts resumed activities through the Application's lifecycle callbacks, which getInstance
 * registers once. Listeners hear onResume when the count leaves zero and onPause when it returns
 * to zero. isAppForeground reads the same count.
 */
package external.support.download.common.core.appstatus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks whether the app has a resumed activity, through the application's activity lifecycle
 * callbacks, and tells listeners when it comes to the foreground or leaves it.
 */
public class AppStatusManager implements Application.ActivityLifecycleCallbacks {
    /**
     * The field is volatile so that the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile AppStatusManager instance;
    /**
     * A copy-on-write list lets addListener run while a callback is iterating over the listeners.
     */
    private final List<BaseListener> listeners = new CopyOnWriteArrayList<>();
    private int resumed;

    public interface BaseListener {
        void onResume();

        void onPause();
    }

    public static AppStatusManager getInstance() {
        if (instance == null) {
            synchronized (AppStatusManager.class) {
                if (instance == null) {
                    instance = new AppStatusManager();
                    // Callbacks are registered only when a context exists and its application
                    // context is an Application. Otherwise the count stays 0 and isAppForeground
                    // answers false.
                    Context context = DownloadComponentManager.getContext();
                    if (context != null && context.getApplicationContext() instanceof Application) {
                        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
                    }
                }
            }
        }
        return instance;
    }

    public void addListener(BaseListener listener) {
        listeners.add(listener);
    }

    public boolean isAppForeground() {
        return resumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the step from 0 to 1 notifies. If one activity pauses before the next resumes, the
        // count goes 1, 0, 1, so listeners see onPause and then onResume.
        if (resumed++ == 0) {
            for (BaseListener listener : listeners) {
                listener.onResume();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The positive check keeps extra pauses from driving the count below zero, for example
        // from an activity that resumed before registration.
        if (resumed > 0 && --resumed == 0) {
            for (BaseListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
