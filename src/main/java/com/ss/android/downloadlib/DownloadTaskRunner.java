/*
 * Keeps one CleanSpaceBuilder per task key in activeTasks, recycles released builders through
 * idlePool, and sends download events to registered listeners on the main thread. startTask reuses
 * the builder already active for the key, else takes one from the pool, else creates a
 * DownloadClickHandler; every path calls setContext, setStartParams and setTaskInfo, then apply.
 * releaseTask moves a builder to the pool when its release returns true, and at most once per
 * 300000 ms drops pooled builders idle longer than that. configureTask and setTaskEnabled only
 * touch active builders, so they must follow startTask for the same key.
 */
package com.ss.android.downloadlib;

import app.download.callback.ConfigListener;
import app.download.callback.Toggle;
import app.download.builder.api.DownloadListener2;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;
import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.callback.DownloadEventListener;
import app.download.config.ConfigProvider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ss.android.downloadlib.cleanspace.CleanSpaceBuilder;
import com.ss.android.downloadlib.cleanspace.DownloadClickHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTaskRunner {
    private static volatile DownloadTaskRunner instance = null;
    /**
     * Starts at 0, so the first cleanupIdleTasks call always passes the interval check.
     */
    private long lastCleanupTime;

    /**
     * A CopyOnWriteArrayList lets removeIdleTasks iterate over a snapshot while other threads add
     * or remove builders.
     */
    private final List<CleanSpaceBuilder> idlePool = new CopyOnWriteArrayList();

    /**
     * Keyed by DownloadTaskInfo.getKey(); a key maps to at most one builder, and put replaces any
     * earlier one.
     */
    private final Map<String, CleanSpaceBuilder> activeTasks = new ConcurrentHashMap();

    /**
     * Holds either a DownloadEventListener or a SoftReference to one, depending on the setting
     * read in addListener; every notify method unwraps both forms the same way.
     */
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList();
    /**
     * Every notify method posts here, so listener callbacks run later on the main thread, even
     * when the notify call itself comes from the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadTaskRunner() {}

    public static DownloadTaskRunner getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskRunner.class) {
                if (instance == null) {
                    instance = new DownloadTaskRunner();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized only serializes obtainTask callers; if the pool was emptied after startTask
     * checked it, the size test falls back to createTask.
     */
    private synchronized void obtainTask(Context context, int startMode, DownloadListener2 listener, DownloadTaskInfo taskInfo) {
        if (this.idlePool.size() <= 0) {
            createTask(context, startMode, listener, taskInfo);
        } else {
            // Takes the oldest pooled builder and reconfigures it with the new start parameters
            // before it is registered under the new key.
            CleanSpaceBuilder builder = this.idlePool.remove(0);
            builder.setContext(context).setStartParams(startMode, listener).setTaskInfo(taskInfo).apply();
            this.activeTasks.put(taskInfo.getKey(), builder);
        }
    }

    private void createTask(Context context, int startMode, DownloadListener2 listener, DownloadTaskInfo taskInfo) {
        // A null taskInfo creates nothing; startTask already filters it out along with an empty
        // key.
        if (taskInfo == null) return;
        CleanSpaceBuilder builder = new DownloadClickHandler();
        builder.setContext(context);
        builder.setStartParams(startMode, listener);
        builder.setTaskInfo(taskInfo);
        builder.apply();
        this.activeTasks.put(taskInfo.getKey(), builder);
    }

    private void cleanupIdleTasks() {
        long currentTime = System.currentTimeMillis();
        // Example: last cleanup at 1000000 and now 1200000 gives 200000, below 300000, so it
        // returns; at 1300000 the gap is exactly 300000 and the sweep runs.
        if (currentTime - this.lastCleanupTime < 300000L) {
            return;
        }
        // The timestamp is updated before the sweep, even when the pool turns out to be empty.
        this.lastCleanupTime = currentTime;
        if (!this.idlePool.isEmpty()) {
            removeIdleTasks();
        }
    }

    // Drops pooled builders that are not in use and were idle for more than five minutes.
    private void removeIdleTasks() {
        // Builders are collected into a separate list and removed in one removeAll after destroy.
        // Example: one not in use and last used 400000 ms ago is destroyed; one last used exactly
        // 300000 ms ago is kept, because the test is <=.
        long currentTime = System.currentTimeMillis();
        List<CleanSpaceBuilder> tasksToRemove = new ArrayList<CleanSpaceBuilder>();
        for (CleanSpaceBuilder startMode : this.idlePool) {
            if (startMode.isInUse() || currentTime - startMode.getLastUsedTime() <= 300000L) continue;
            startMode.destroy();
            tasksToRemove.add(startMode);
        }
        if (!tasksToRemove.isEmpty()) {
            this.idlePool.removeAll(tasksToRemove);
        }
    }

    /**
     * Calls onStart on each listener; the dispatch happens in the posted Runnable, not during this
     * call.
     */
    public void notifyDownloadEvent(final DownloadInfo info, final String taskId) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object obj : listeners) {
                    DownloadEventListener listener = null;
                    if (obj instanceof DownloadEventListener) {
                        listener = (DownloadEventListener) obj;
                    } else if (obj instanceof SoftReference) {
                        Object object = ((SoftReference) obj).get();
                        if (object instanceof DownloadEventListener) {
                            listener = (DownloadEventListener) object;
                        }
                    }
                    if (listener != null) {
                        listener.onStart(info);
                    }
                }
            }
        });
    }

    public DownloadClickHandler getTaskById(String taskId) {
        Map<String, CleanSpaceBuilder> map = this.activeTasks;
        // Returns null when the map is empty, the id is empty, no builder is stored, or the stored
        // builder is not a DownloadClickHandler.
        if (map != null && map.size() != 0 && !TextUtils.isEmpty(taskId)) {
            CleanSpaceBuilder startMode = this.activeTasks.get(taskId);
            if (startMode instanceof DownloadClickHandler) {
                return (DownloadClickHandler) startMode;
            }
        }
        return null;
    }

    public void startTask(Context context, int startMode, DownloadListener2 listener, DownloadTaskInfo taskInfo) {
        // Without a non-empty key there is nothing to index by, so the call is ignored.
        if (taskInfo == null || TextUtils.isEmpty(taskInfo.getKey())) return;
        CleanSpaceBuilder builder = this.activeTasks.get(taskInfo.getKey());
        // A builder already active for this key is given the new context, listener and info and
        // applied again; no second builder is made.
        if (builder != null) {
            builder.setContext(context).setStartParams(startMode, listener).setTaskInfo(taskInfo).apply();
            return;
        }
        // The pool is checked again inside obtainTask under the lock.
        if (!this.idlePool.isEmpty()) {
            obtainTask(context, startMode, listener, taskInfo);
        } else {
            createTask(context, startMode, listener, taskInfo);
        }
    }

    /**
     * Calls onCreate on each listener; taskConfig and packageInfo are passed through even when
     * null.
     */
    public void notifyTaskEvent(final DownloadTaskInfo taskInfo, final @Nullable TaskConfig taskConfig, final @Nullable PackageInfo2 packageInfo) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                for (Object obj : listeners) {
                    DownloadEventListener eventListener = null;
                    if (obj instanceof DownloadEventListener) {
                        eventListener = (DownloadEventListener) obj;
                    } else if (obj instanceof SoftReference) {
                        Object object = ((SoftReference) obj).get();
                        if (object instanceof DownloadEventListener) {
                            eventListener = (DownloadEventListener) object;
                        }
                    }
                    if (eventListener != null) {
                        eventListener.onCreate(taskInfo, taskConfig, packageInfo);
                    }
                }
            }
        });
    }

    public void addListener(DownloadEventListener listener) {
        if (listener != null) {
            // Listeners are held through soft references when this setting is on.
            if (ConfigProvider.getEmpty().getBooleanOr("fix_listener_oom", false)) {
                // A soft reference lets the listener be garbage collected under memory pressure;
                // once it is cleared, the entry is skipped during dispatch. The setting is read on
                // every add, so the list can mix both forms.
                listeners.add(new SoftReference(listener));
            } else {
                listeners.add(listener);
            }
        }
    }

    /**
     * Calls onSuccess with the info and its target file path; the path is read inside the Runnable
     * for each listener, at dispatch time.
     */
    public void notifyDownloadChanged(final DownloadInfo info) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                for (Object obj : listeners) {
                    DownloadEventListener eventListener = null;
                    if (obj instanceof DownloadEventListener) {
                        eventListener = (DownloadEventListener) obj;
                    } else if (obj instanceof SoftReference) {
                        Object object = ((SoftReference) obj).get();
                        if (object instanceof DownloadEventListener) {
                            eventListener = (DownloadEventListener) object;
                        }
                    }
                    if (eventListener != null) {
                        eventListener.onSuccess(info, info.getTargetFilePath());
                    }
                }
            }
        });
    }

    /**
     * Calls onFailed with the info, the exception and the task id.
     */
    public void notifyDownloadFailed(final DownloadInfo info, final BaseException error, final String taskId) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                for (Object obj : listeners) {
                    DownloadEventListener eventListener = null;
                    if (obj instanceof DownloadEventListener) {
                        eventListener = (DownloadEventListener) obj;
                    } else if (obj instanceof SoftReference) {
                        Object object = ((SoftReference) obj).get();
                        if (object instanceof DownloadEventListener) {
                            eventListener = (DownloadEventListener) object;
                        }
                    }
                    if (eventListener != null) {
                        eventListener.onFailed(info, error, taskId);
                    }
                }
            }
        });
    }

    public void releaseTask(String taskId, int startMode) {
        if (TextUtils.isEmpty(taskId)) return;
        CleanSpaceBuilder builder = this.activeTasks.get(taskId);
        if (builder != null) {
            // Only when release returns true does the builder go to the pool and leave
            // activeTasks; it is added to the pool first, so for a moment it is in both.
            if (builder.release(startMode)) {
                idlePool.add(builder);
                this.activeTasks.remove(taskId);
            }
            // The throttled sweep is attempted whenever a builder was found, whatever release
            // returned.
            cleanupIdleTasks();
        }
    }

    public void configureTask(String taskInfo, long startMode, int listener, PackageInfo2 taskConfig, TaskConfig packageInfo) {
        // By position the parameters are the key, taskTypeId, task type, PackageInfo2 and
        // TaskConfig; both callbacks are passed as null.
        configureTaskWithCallbacks(taskInfo, startMode, listener, taskConfig, packageInfo, (ConfigListener) null, (Toggle) null);
    }

    public void configureTaskWithCallbacks(String taskInfo, long startMode, int listener, PackageInfo2 taskConfig, TaskConfig packageInfo, ConfigListener configListener, Toggle toggle) {
        // Only an already active builder is updated; for an empty or unknown key the configuration
        // is dropped.
        if (TextUtils.isEmpty(taskInfo)) return;
        CleanSpaceBuilder builder = this.activeTasks.get(taskInfo);
        if (builder != null) {
            // The chained setters apply the values in order, ending with setType, which receives
            // the int argument.
            builder.setTaskTypeId(startMode).setPackageInfo(taskConfig).setTaskConfig(packageInfo).setConfigListener(configListener).setToggle(toggle).setType(listener);
        }
    }

    public Handler getHandler() {
        return this.mainHandler;
    }

    public void setTaskEnabled(String taskId, boolean enabled) {
        if (TextUtils.isEmpty(taskId)) return;
        // Unknown keys are ignored, as in configureTaskWithCallbacks.
        CleanSpaceBuilder builder = this.activeTasks.get(taskId);
        if (builder != null) {
            builder.setEnabled(enabled);
        }
    }

    /**
     * Calls onPause on each listener with the info and task id.
     */
    public void notifyDownloadComplete(final DownloadInfo info, final String taskId) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object obj : listeners) {
                    DownloadEventListener listener = null;
                    if (obj instanceof DownloadEventListener) {
                        listener = (DownloadEventListener) obj;
                    } else if (obj instanceof SoftReference) {
                        Object object = ((SoftReference) obj).get();
                        if (object instanceof DownloadEventListener) {
                            listener = (DownloadEventListener) object;
                        }
                    }
                    if (listener != null) {
                        listener.onPause(info, taskId);
                    }
                }
            }
        });
    }
}
