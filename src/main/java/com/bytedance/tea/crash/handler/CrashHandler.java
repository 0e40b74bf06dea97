/*
 * Installs itself as the process-wide default uncaught exception handler, reports Java crashes,
 * then forwards each crash to the handlers it displaced. The constructor installs the handler and
 * starts a watchdog thread that, at random delays under 5000 ms, puts this handler back in front
 * if something replaced it. The first displaced handler is kept in originalHandler and later ones
 * go into otherHandlers. On a crash, the filter, collectors and listener run in that order, and
 * chaining runs in finally so displaced handlers still see the crash if reporting throws. A crash
 * within 20 s of uptime after the last one returns with neither reporting nor chaining.
 */
package com.bytedance.tea.crash.handler;

import android.os.SystemClock;

import com.bytedance.tea.crash.CrashCollector;
import com.bytedance.tea.crash.CrashManager;
import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.ExceptionFilter;
import com.bytedance.tea.crash.LogUtils;
import com.bytedance.tea.crash.util.StackTraceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    // 原来的handler
    private Thread.UncaughtExceptionHandler originalHandler;

    // 可能存在其他的handler
    private HashSet<Thread.UncaughtExceptionHandler> otherHandlers = new HashSet<>();

    // 监听者
    private CrashListener listener;

    // 上一次发生crash的时间戳
    private long lastCrashTime = -1;

    /**
     * The handler is installed right away; the watchdog only repeats the same check later.
     */
    private CrashHandler() {
        installHandler();
        startWatchdog();
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 是否通过拦截器，如果返回true，表示不会拦截，否则会被拦截不返回给上报
     */
    private boolean passesFilter(Thread thread, Throwable throwable) {
        // With no filter registered every crash is handled.
        ExceptionFilter filter = CrashManager.getInstance().getExceptionFilter();
        boolean shouldHandle = true;
        if (filter != null) {
            // A filter that throws leaves shouldHandle true, so the crash is still reported.
            try {
                shouldHandle = filter.shouldHandle(throwable, thread);
            } catch (Throwable t) {
            }
        }

        return shouldHandle;
    }

    /**
     * 通过collector来回调监听着
     */
    private void notifyCollectors(Thread thread, Throwable throwable) {
        List<CrashCollector> collectors = CrashManager.getInstance().getCollectors();
        CrashType crashType = CrashType.JAVA;
        // Each collector gets the JAVA type and the stack trace string; a collector that throws is
        // logged and the rest still run.
        for (CrashCollector collector : collectors) {
            try {
                collector.collect(crashType, StackTraceUtils.getStackTrace(throwable), thread);
            } catch (Throwable throwable1) {
                LogUtils.logError(throwable1);
            }
        }
    }

    /**
     * 定期重新安装handler，防止被其他handler覆盖
     */
    private void startWatchdog() {
        try {
            Thread watchdogThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Random random = new Random();
                        long sleepTime;
                        while (true) {
                            // Gives a random delay below 5000 ms, so the reinstall checks don't
                            // run on a fixed period.
                            sleepTime = Math.abs(random.nextLong()) % 5000;
                            SystemClock.sleep(sleepTime);
                            // The loop only ends if something throws, which the empty catch
                            // swallows.
                            installHandler();
                        }
                    } catch (Throwable throwable) {
                    }
                }
            };
            watchdogThread.start();
        } catch (Throwable throwable) {
        }
    }

    private void installHandler() {
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Example: the app sets A before this runs, so A becomes originalHandler; later a library
        // sets B, and the watchdog reinstalls this handler and adds B to otherHandlers. The set
        // keeps one entry for a handler displaced more than once.
        if (oldHandler != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
            if (originalHandler == null) {
                originalHandler = oldHandler;
            } else {
                synchronized (otherHandlers) {
                    otherHandlers.add(oldHandler);
                }
            }
        }
    }

    private void chainToOthers(Thread thread, Throwable throwable) {
        try {
            HashSet<Thread.UncaughtExceptionHandler> handlers;
            synchronized (otherHandlers) {
                // Copied under the lock so the watchdog can add handlers while the copy is being
                // iterated.
                handlers = new HashSet<>(otherHandlers);
            }
            for (Thread.UncaughtExceptionHandler otherHandler : handlers) {
                try {
                    otherHandler.uncaughtException(thread, throwable);
                } catch (Throwable ignored) {
                }
            }
            // The original handler is called last, after every later-displaced handler.
            originalHandler.uncaughtException(thread, throwable);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(CrashListener listener) {
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        //20s内出现崩溃，不上报这次的
        if (SystemClock.uptimeMillis() - lastCrashTime < 20000) {
            return;
        }

        // Wall-clock time goes to the listener as the crash timestamp, while the 20 s window uses
        // uptime.
        long crashTime = System.currentTimeMillis();
        try {
            // Recorded before any reporting, so crashes on other threads during reporting fall
            // inside the window.
            lastCrashTime = SystemClock.uptimeMillis();
            // 通过设置拦截器来决定这个异常是否被录入
            boolean shouldHandle = passesFilter(thread, throwable);
            if (shouldHandle) {
                CrashType crashType = CrashType.JAVA;

                notifyCollectors(thread, throwable);

                // The listener gets its own veto through shouldHandle before onCrash runs.
                if (shouldHandle && listener != null && listener.shouldHandle(throwable)) {
                    listener.onCrash(crashTime, thread, throwable);
                    String message = "end dispose " + throwable;
                }
            }
        } catch (Throwable throwable1) {
            LogUtils.logException(throwable1);
        } finally {
            chainToOthers(thread, throwable);
        }
    }

}
