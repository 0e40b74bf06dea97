/*
 * Builds a fixed task list at construction and posts each task to the given handler when
 * executeAll runs. The list holds one device id poller, which starts at once and retries every 15
 * * 1000 = 15000 ms.
 */
package com.bytedance.tea.crash.scheduler;

import android.content.Context;
import android.os.Handler;

import com.bytedance.tea.crash.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class TaskScheduler {
    private List<DelayedTask> tasks = new ArrayList<>(3);

    public static TaskScheduler create(Handler handler, Context context) {
        return new TaskScheduler(handler, context);
    }

    private TaskScheduler(Handler handler, Context context) {
        tasks.add(new DeviceIdTask(handler, 0, 15 * 1000));
    }

    public void executeAll() {
        LogUtils.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            // A throw while scheduling one task is swallowed, so the tasks after it are still
            // posted.
            try {
                tasks.get(i).schedule();
            } catch (Throwable e) {
            }
        }
    }
}
