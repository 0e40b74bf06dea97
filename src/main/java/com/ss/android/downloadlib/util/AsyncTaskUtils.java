package com.ss.android.downloadlib.util;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the shared thread pool rather than one after another.
 */
public class AsyncTaskUtils {
    @SafeVarargs
    public static <P, R> void execute(AsyncTask<P, ?, R> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
