/*
 * Holds permission-request callbacks until their result arrives. requestPermissions stores the
 * callback under a fresh id and asks TTDelegateActivity to run the request; complete or
 * completeWith later looks the id up. Lookup removes the entry, so each callback runs at most once
 * and a repeated or unknown id is ignored. The map is synchronized so registration and completion
 * can happen on different threads.
 */
package com.ss.android.downloadlib.utils;

import android.text.TextUtils;

import download.log.DownloadLogger;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadCallbacks {

    /**
     * Which method runs depends on whether the result arrives through complete or completeWith.
     */
    public interface Callback {

        void onCompleted();

        void onCompletedWith(String data);
    }

    private static Map<String, Callback> pending = Collections.synchronizedMap(new HashMap<String, Callback>());

    private static final AtomicLong lastRequestId = new AtomicLong();

    /**
     * Ids strictly increase even within one millisecond or if the clock steps back: a last id of
     * 5000 and a current time of 5000 gives 5001. The compare-and-set retries when another thread
     * took the same value first.
     */
    private static String nextRequestId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = lastRequestId.get();
            long next = Math.max(now, last + 1);
            if (lastRequestId.compareAndSet(last, next)) {
                return String.valueOf(next);
            }
        }
    }

    
    public static void complete(String callbackId) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }

        Callback callback = takeCallback(callbackId);
        if (callback == null) {
            return;
        }

        callback.onCompleted();
    }

    
    /**
     * Entries with an empty id or a null callback are silently not stored, so their completion is
     * never delivered.
     */
    private static void register(String callbackId, Callback callback) {
        if (!TextUtils.isEmpty(callbackId) && callback != null) {
            pending.put(callbackId, callback);
        }
    }

    
    public static void completeWith(String callbackId, String data) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }

        Callback callback = takeCallback(callbackId);
        if (callback == null) {
            return;
        }

        callback.onCompletedWith(data);
    }

    
    public static void requestPermissions(String[] permissions, Callback callback) {
        if (permissions != null && permissions.length > 0) {
            // The current time, moved past any earlier id, serves as the id under which the callback waits for the result
            String requestId = nextRequestId();
            register(requestId, callback);
            TTDelegateActivity.requestPermission(requestId, permissions);
        }
    }

    
    private static Callback takeCallback(String callbackId) {
        if (TextUtils.isEmpty(callbackId)) {
            return null;
        }

        return pending.remove(callbackId);
    }

    
    public static boolean checkPermission(String permission) {
        return DownloadGlobals.getPermissionChecker().hasPermission(DownloadGlobals.getContext(), permission);
    }

    /**
     * The ad layer's log line; with a throwable, an error.
     */
    public static void log(String tag, String msg, Throwable throwable) {
        if (throwable == null) {
            DownloadLogger.logDebug(tag, msg);
        } else {
            DownloadLogger.error(tag, msg, throwable);
        }
    }
}
