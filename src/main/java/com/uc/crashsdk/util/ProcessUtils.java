/*
 * Lazily creates three named HandlerThreads plus a main-looper handler, picked by type: 0
 * background, 1 normal, 2 main, 3 anr. postDelayed wraps each command in a ScheduledTask built
 * with code 10 and records command to {wrapper, type} in runnableMap. runTask with id 0xA removes
 * that entry and then runs the command, so isPending is true from posting until the command starts
 * or cancel removes it. cancel uses the recorded type to remove the wrapper from the matching
 * handler.
 */
package com.uc.crashsdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.HashMap;

public class ProcessUtils {

    private static volatile HandlerThread normalThread = null;
    private static volatile HandlerThread bkgdThread = null;
    private static volatile HandlerThread anrThread = null;
    private static Handler bkgdHandler = null;
    private static Handler mainHandler = null;
    private static Handler normalHandler = null;
    private static Handler anrHandler = null;

    /**
     * Keyed by the caller's command, not by the wrapper. Posting the same command again replaces
     * its entry, so cancel afterwards removes only the latest wrapper.
     */
    private static final HashMap<Object, Object[]> runnableMap = new HashMap<Object, Object[]>();

    /**
     * Synchronized on the class, like the other ensure methods, so callers racing for the same
     * type start only one thread.
     */
    private static synchronized void ensureAnrThread() {
        if (anrThread == null) {
            anrThread = new HandlerThread("CrashSDKAnrHandler", Process.THREAD_PRIORITY_DEFAULT);
            anrThread.start();
            anrHandler = new Handler(anrThread.getLooper());
        }
    }

    // 0: background, 1: normal, 2: main, 3: anr
    public static Handler getHandler(int handlerType) {
        // An unknown type throws instead of returning null, so postDelayed with a bad type throws
        // rather than returning false.
        switch (handlerType) {
            case 0:
                if (bkgdHandler == null) {
                    ensureBkgdThread();
                }
                return bkgdHandler;
            case 1:
                if (normalHandler == null) {
                    ensureNormalThread();
                }
                return normalHandler;
            case 2:
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                return mainHandler;
            case 3:
                if (anrHandler == null) {
                    ensureAnrThread();
                }
                return anrHandler;
            default:
                throw new RuntimeException("unknown thread type: " + handlerType);
        }
    }

    private static synchronized void ensureBkgdThread() {
        if (bkgdThread == null) {
            // Runs at background priority, while the normal and anr threads use the default
            // priority.
            bkgdThread = new HandlerThread("CrashSDKBkgdHandler", Process.THREAD_PRIORITY_BACKGROUND);
            bkgdThread.start();
            bkgdHandler = new Handler(bkgdThread.getLooper());
        }
    }

    public static void runTask(int id, Object[] params) {
        switch (id) {
            case 0xA:
                assert (params != null);
                // params[0] is the original command. Its map entry is removed before it runs, so
                // isPending reports false while it runs and a cancel during the run finds nothing.
                Runnable runnable = (Runnable) params[0];
                synchronized (runnableMap) {
                    Object[] ret = runnableMap.get(runnable);
                    if (ret != null) {
                        runnableMap.remove(runnable);
                    }
                }
                runnable.run();
                break;
            default:
                assert (false);
                break;
        }
    }

    public static void cancel(Runnable command) {
        if (command == null) {
            return;
        }

        Object[] fromMap = null;
        synchronized (runnableMap) {
            fromMap = runnableMap.get(command);
        }

        if (fromMap == null) {
            return;
        }

        // Reads the handler field without creating it; if that handler was never created, no
        // callback is removed.
        int threadType = (Integer) fromMap[1];
        Handler handler = null;
        switch (threadType) {
            case 0:
                handler = bkgdHandler;
                break;
            case 1:
                handler = normalHandler;
                break;
            case 2:
                handler = mainHandler;
                break;
            case 3:
                handler = anrHandler;
                break;
            default:
                break;
        }

        if (handler != null) {
            handler.removeCallbacks((Runnable) fromMap[0]);
        }

        // Looked up again because the lock was released while callbacks were removed; the entry
        // may already be gone if the task started in between.
        synchronized (runnableMap) {
            Object[] ret = runnableMap.get(command);
            if (ret != null) {
                runnableMap.remove(command);
            }
        }
    }

    public static boolean postDelayed(int handlerType, Runnable command, long delayMillis) {
        if (command == null) {
            return false;
        }
        Handler handler = getHandler(handlerType);
        if (handler == null) {
            return false;
        }

        Runnable run = new ScheduledTask(10, new Object[]{command});
        synchronized (runnableMap) {
            runnableMap.put(command, new Object[]{run, handlerType});
        }

        // Returns the handler's postDelayed result, but the map entry is added before posting and
        // stays in place even if posting fails.
        return handler.postDelayed(run, delayMillis);
    }

    public static boolean post(int handlerType, Runnable command) {
        return postDelayed(handlerType, command, 0);
    }

    private static synchronized void ensureNormalThread() {
        if (normalThread == null) {
            normalThread = new HandlerThread("CrashSDKNormalHandler", Process.THREAD_PRIORITY_DEFAULT);
            normalThread.start();
            normalHandler = new Handler(normalThread.getLooper());
        }
    }

    public static boolean isPending(Runnable r) {
        if (r == null) {
            return false;
        }
        Object[] fromMap = null;
        synchronized (runnableMap) {
            fromMap = runnableMap.get(r);
        }
        if (fromMap == null) {
            return false;
        } else {
            return true;
        }
    }
}
