/*
 * Records page-view events from activity lifecycle callbacks and reports whether the app is in the
 * foreground or background. On resume it opens a page event through createPage, with duration -1
 * and the previous page's name. On pause it records a finished copy through finishPage, carrying
 * the elapsed time. A started-activity counter sends true to the listener on the first start and
 * false when the count falls to zero. All tracking state is static, so every instance shares it.
 */
package com.bytedance.embedapplog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashSet;

public class ActivityPageTracker implements Application.ActivityLifecycleCallbacks {
    private static int startedCount;
    /**
     * Hashes of activities created but not yet resumed; onActivityResumed uses them to set
     * backFlag.
     */
    private static final HashSet<Integer> activityHashes = new HashSet<>(8);
    private final ResultCallback foregroundListener;
    private static long pauseTime;
    private static ActivityEvent currentPage;
    private static String lastPageName;
    private static ActivityEvent pausedPage;
    private static Object pausedActivity;
    private static Object resumedActivity;

    public ActivityPageTracker(ResultCallback l) {
        this.foregroundListener = l;
    }

    public static void discard(Object o) {

    }

    /**
     * The launch suffix is appended only when it is non-empty, e.g. "Main" with "x" gives
     * "Main:x". Duration -1 marks the page as still open, and a null lastName is stored as "".
     */
    public static ActivityEvent createPage(String name, String launch, long time, String lastName) {
        ActivityEvent page = new ActivityEvent();
        page.pageName = !TextUtils.isEmpty(launch) ? name + ":" + launch : name;
        page.localTimeMs = time;
        page.duration = -1L;
        page.lastPage = lastName == null ? "" : lastName;
        TrackerManager.addEvent(page);
        return page;
    }

    /**
     * The original event is left unchanged and a separate copy is queued. Duration is the end time
     * minus the start, e.g. a page started at 1000 and paused at 4500 gets 3500. A negative
     * difference keeps the duration the copy already had.
     */
    public static ActivityEvent finishPage(ActivityEvent pv, long time) {
        ActivityEvent copy = (ActivityEvent) pv.copy();
        copy.localTimeMs = time;
        long duration = time - pv.localTimeMs;
        if (duration >= 0L) {
            copy.duration = duration;
        } else {
            LogConfig.printError(null);
        }

        TrackerManager.addEvent(copy);
        return copy;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityHashes.add(activity.hashCode());
    }

    public void onActivityStarted(Activity activity) {
        ++startedCount;
        if (startedCount == 1 && foregroundListener != null) {
            foregroundListener.onResult(true);
        }
    }

    public void onActivityResumed(Activity activity) {

        long time = System.currentTimeMillis();
        // lastPageName was set by the previous onActivityPaused, so this links the new page to the
        // one before it.
        currentPage = createPage(activity.getClass().getName(), "", time, lastPageName);
        // 0 for an activity that was just created, 1 when it is resumed again
        currentPage.backFlag = activityHashes.remove(activity.hashCode()) ? 0 : 1;

        // resumedActivity is set only for non-child activities, and only after the decor view is
        // reached without an exception.
        if (!activity.isChild()) {
            try {
                activity.getWindow().getDecorView().hashCode();
                resumedActivity = activity;
            } catch (Exception e) {
                LogConfig.printError(e);
            }
        }
    }

    public void onActivityPaused(Activity activity) {
        if (pausedPage != null) {
            discard(pausedActivity);
        }

        // currentPage is cleared after it is finished, so a second pause without a resume records
        // nothing.
        if (currentPage != null) {
            lastPageName = currentPage.pageName;
            pauseTime = System.currentTimeMillis();
            finishPage(currentPage, pauseTime);
            currentPage = null;
            if (activity.isChild()) {
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        // The counter is decremented only while lastPageName is set. When it reaches zero, the
        // last page and pause time are cleared so the next session's first page has no previous
        // page.
        if (lastPageName != null) {
            --startedCount;
            if (startedCount <= 0) {
                lastPageName = null;
                pauseTime = 0L;
                if (foregroundListener != null) {
                    foregroundListener.onResult(false);
                }
            }
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Dropping the hash keeps an activity that is destroyed before it resumes from lingering in
     * the set.
     */
    public void onActivityDestroyed(Activity activity) {
        activityHashes.remove(activity.hashCode());
    }
}
