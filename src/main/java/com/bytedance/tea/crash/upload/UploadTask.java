package com.bytedance.tea.crash.upload;

import android.content.Context;

import com.bytedance.tea.crash.CrashManager;
import com.bytedance.tea.crash.LogUtils;
import com.bytedance.tea.crash.PayloadBuilder;
import com.bytedance.tea.crash.scheduler.TaskScheduler;
import com.bytedance.tea.crash.system.CrashReporter;
import com.bytedance.tea.crash.system.HandlerProvider;

/**
 * task that reports the built payload and then starts the scheduled tasks
 *
 */
public final class UploadTask implements Runnable {


    private Context context;

    private UploadTask(Context context) {
        this.context = context;
    }

    /**
     * schedule a upload task to handler provider thread
     *
     * @param context
     *            android Context
     */
    public static void schedule(Context context) {
        scheduleDelayed(context, 0);
    }

    /**
     * The delay is in milliseconds, as passed to postDelayed.
     */
    public static void scheduleDelayed(Context context, int delay) {
        // only the process named after the package schedules the upload
        try {
            if (!CrashManager.getInstance().getProcessName().equals(context.getPackageName())) {
                return;
            }
        } catch (Exception e) {
        }
        HandlerProvider.getHandler().postDelayed(new UploadTask(context), delay);
    }

    @Override
    public void run() {
        try {
            CrashReporter crashReporter = new CrashReporter(context);
            crashReporter.report(PayloadBuilder.build(context));
        } catch (Throwable e) {
            LogUtils.logException(e);
        } finally {
            TaskScheduler.create(HandlerProvider.getHandler(), context).executeAll();
        }
    }
}
