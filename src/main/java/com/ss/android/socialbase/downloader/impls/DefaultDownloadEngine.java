/*
 * Runs downloads by wrapping each builder in a DownloadTask and keeping it in a DownloadTaskPool,
 * then answers status, progress, stop and hand-off requests by passing the task id to that pool.
 * Static helpers send chunk work to the executor from DownloadComponentManager.getChunkExecutor():
 * they submit runnables, run callables to completion, or pull back one submission that is still
 * queued so the caller can run it. While no pool exists, the pool-backed methods do nothing or
 * return false or null.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import download.core.DownloadTask;
import download.core.DownloadTaskPool;
import download.log.DownloadLogger;
import sdk.download.core.base.lib.constants.DownloadStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DefaultDownloadEngine extends AbstractDownloadEngine {
    private static final String TAG = "DefaultDownloadEngine";

    /**
     * Static, so all engines share one pool, and each new engine replaces it with an empty one.
     */
    private static DownloadTaskPool taskManager;

    public DefaultDownloadEngine() {
        taskManager = new DownloadTaskPool();
    }

    /**
     * Futures come back in the same order as the tasks; with no chunk executor nothing is
     * submitted and an empty list is returned.
     */
    public static List<Future> submitAll(List<Runnable> tasks) {
        ExecutorService executorService = DownloadComponentManager.getChunkExecutor();
        if (executorService == null) {
            return new ArrayList<>();
        }
        List<Future> futures = new ArrayList<>(tasks.size());
        for (Runnable task : tasks) {
            Future future = executorService.submit(task);
            futures.add(future);
        }
        return futures;
    }

    /**
     * Blocks until every callable has finished, and the returned futures are discarded along with
     * their results and task exceptions; with no executor it returns at once without running
     * anything.
     */
    public static void invokeAllTasks(List<Callable<Object>> tasks) throws InterruptedException {
        ExecutorService executorService = DownloadComponentManager.getChunkExecutor();
        if (executorService != null) {
            executorService.invokeAll(tasks);
        }
    }

    // Takes back one submitted task that is still waiting in the executor queue.
    public static Runnable pollUnstartedTask(List<Future> futures) {
        if (futures == null || futures.isEmpty()) {
            return null;
        }
        try {
            ExecutorService executorService = DownloadComponentManager.getChunkExecutor();
            // The queue can only be reached on a ThreadPoolExecutor; any other executor gives
            // null.
            if (executorService instanceof ThreadPoolExecutor) {
                Queue<Runnable> queue = ((ThreadPoolExecutor) executorService).getQueue();
                if (queue == null || queue.isEmpty()) {
                    return null;
                }
                Runnable foundTask = null;
                for (Future future : futures) {
                    // submit() queues the FutureTask it returns, so the future itself sits in the
                    // queue, and removing it succeeds only if no worker has taken it yet.
                    if (future instanceof Runnable && queue.remove(future)) {
                        foundTask = (Runnable) future;
                        break;
                    }
                }
                if (foundTask != null) {
                    // The returned runnable is the FutureTask, so running it executes the original
                    // task and completes its future; it is dropped from the list so it cannot be
                    // polled twice.
                    futures.remove(foundTask);
                    return foundTask;
                }
            }
        } catch (Throwable e) {
            DownloadLogger.error(TAG, "getUnstartedTask() error: " + e.toString());
        }
        return null;
    }

    @Override
    public void startDownload(int taskId, DownloadTaskBuilder builder) {
        if (builder == null) {
            return;
        }
        DownloadLogger.info("DownloadTask", "start doDownload for task : " + taskId);
        // The task gets the engine's main handler and is only added to the pool here, not started.
        DownloadTask eventListener = new DownloadTask(builder, mainHandler);
        taskManager.addTask(eventListener);
    }

    @Override
    public List<Integer> getPendingTaskIds() {
        return taskManager.getTaskIds();
    }

    @Override
    public void onProgressUpdate(int tid, long delay) {
        if (taskManager == null) {
            return;
        }
        taskManager.updateTaskProgress(tid, delay);
    }

    @Override
    public void registerEventHandler(DownloadTask listener) {
        if (taskManager == null) {
            return;
        }
        // Takes this task instance out of the pool.
        taskManager.removeTaskInstance(listener);
    }

    @Override
    public boolean isTaskDownloading(int taskId) {
        if (taskManager == null) {
            return false;
        }
        if (!taskManager.isTaskRunning(taskId)) {
            return false;
        }
        // Being running in the pool is not enough: the stored download info must also exist and
        // hold a valid status.
        DownloadInfo downloadInfo = getDownloadInfo(taskId);
        if (downloadInfo == null) {
            return false;
        }
        if (!DownloadStatus.isValidStatus(downloadInfo.getStatus())) {
            // A running task with an invalid status is cancelled as a side effect, so this query
            // can stop a download.
            stopTask(taskId);
            return false;
        }
        return true;
    }

    @Override
    public void stopTask(int taskId) {
        if (taskManager == null) {
            return;
        }
        taskManager.cancelTask(taskId);
    }

    @Override
    protected DownloadTask createDownloadHandler(int taskId) {
        if (taskManager == null) {
            return null;
        }
        // Returns the pool's removeTask result for this id, so the pool gives up the task; null
        // only when no pool exists.
        return taskManager.removeTask(taskId);
    }
}
