/*
 * Tracks the current session from incoming event records and stamps each record with a session id,
 * a sequence number and A/B versions. TrackerManager feeds time-sorted events to handleEvent.
 * handleEvent decides whether a new session starts, and startSession then creates the id, the
 * daily session number and a LaunchInfo. handleEvent also records resume and pause timing, which
 * buildPlaySession and the referrer lookup use. eventSeq and the LaunchSession marker are static
 * and shared by every instance.
 */
package com.bytedance.embedapplog;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class SessionManager {

    /**
     * Reloaded from AppConfig at each session start and advanced by nextSeq.
     */
    private static long eventSeq;
    private static LaunchSession launchSession;
    private final JsonUtils appInfo;
    private final AppConfig config;
    String sessionId;
    /**
     * -1 means there is no session with a launch time, so handleEvent opens a new session on the
     * next event.
     */
    private long sessionStartTime = -1L;
    private String sessionDay;
    private int sessionNo;
    private int sendTimes;
    private long lastPlayTime;
    private long lastFocusTime;
    private volatile boolean hadUi;
    private LaunchInfo lastLaunch;
    private ActivityEvent lastPage;
    private ActivityEvent pendingPage;

    SessionManager(JsonUtils appInfo, AppConfig config) {
        this.appInfo = appInfo;
        this.config = config;
    }

    public static long nextSeq(AppConfig config) {
        eventSeq++;
        // Every 1000th value stores eventSeq + 1000 in the config: reaching 3000 saves 4000, which
        // startSession later reads back through getEventSeq.
        if (eventSeq % 1000 == 0) {
            config.setEventSeq(eventSeq + 1000);
        }
        return eventSeq;
    }

    private synchronized void startSession(BaseRecord event, ArrayList<BaseRecord> writeList, boolean hadUi) {
        // A LaunchSession marker gets start -1, so no LaunchInfo is written and the next event
        // opens another session.
        long start = (event instanceof LaunchSession) ? -1L : event.localTimeMs;
        sessionId = UUID.randomUUID().toString();
        eventSeq = config.getEventSeq();
        sessionStartTime = start;
        this.hadUi = hadUi;
        lastFocusTime = 0;
        if (LogConfig.releaseEnabled) {
            LogConfig.logDebug("startSession, " + sessionId + ", hadUi:" + hadUi + " data:" + event, null);
        }
        if (hadUi) {
            Calendar now = Calendar.getInstance();
            // Concatenates year, zero-based month and day of month without padding; the string is
            // only compared for equality with the saved day.
            String day = "" + now.get(Calendar.YEAR) + now.get(Calendar.MONTH) + now.get(Calendar.DAY_OF_MONTH);
            // The in-memory day is empty before the first UI session, so the saved day and number
            // are loaded once; a new day restarts numbering at 1, otherwise it increments.
            if (TextUtils.isEmpty(sessionDay)) {
                sessionDay = config.getSessionDay();
                sessionNo = config.getSessionNo();
            }
            if (!day.equals(sessionDay)) {
                sessionDay = day;
                sessionNo = 1;
            } else {
                sessionNo++;
            }
            config.saveSessionNo(day, sessionNo);
            sendTimes = 0;
        }
        if (start != -1L) {
            LaunchInfo launch = new LaunchInfo();
            launch.sessionId = sessionId;
            // The launch record takes its own sequence number and the session start time;
            // lastLaunch is what SendTask later packs.
            launch.teaEventIndex = nextSeq(config);
            launch.localTimeMs = sessionStartTime;
            launch.versionName = appInfo.getVersionName();
            launch.versionCode = appInfo.getVersionCode();
            if (config.isAbEnabled()) {
                launch.abVersion = AppLog.getAbConfigVersion();
                launch.abSdkVersion = AppLog.getAbSDKVersion();
            }
            writeList.add(launch);
            lastLaunch = launch;
            if (LogConfig.releaseEnabled) {
                LogConfig.logDebug("gen launch, " + launch.sessionId + ", hadUi:" + hadUi, null);
            }
        }
    }

    public static boolean isPageStart(BaseRecord event) {
        if (event instanceof ActivityEvent) {
            return ((ActivityEvent) event).isResumed();
        }
        return false;
    }

    static LaunchSession getLaunchSession() {
        if (launchSession == null) {
            launchSession = new LaunchSession();
        }
        launchSession.localTimeMs = System.currentTimeMillis();
        return launchSession;
    }

    boolean isSessionOpen() {
        // Open means a UI session whose last page was resumed and not yet paused, since a pause
        // sets lastFocusTime.
        return isHadUi() && lastFocusTime == 0;
    }

    synchronized Bundle buildPlaySession(long now, long duration) {
        Bundle bundle = null;
        // Example: resumed at T and called at T+65000 with duration 50000, this yields
        // current_duration 65 and moves lastPlayTime to now, so the next bundle is measured from
        // here.
        if (config.isPlaySessionEnabled() && isSessionOpen() && now - lastPlayTime > duration) {
            bundle = new Bundle();
            bundle.putInt("session_no", sessionNo);
            bundle.putInt("send_times", ++sendTimes);
            bundle.putLong("current_duration", (now - lastPlayTime) / 1000L);
            bundle.putString("session_start_time", BaseRecord.formatTime(sessionStartTime));
            lastPlayTime = now;
        }
        return bundle;
    }

    synchronized LaunchInfo getLastLaunch() {
        return lastLaunch;
    }

    boolean handleEvent(BaseRecord event, ArrayList<BaseRecord> writeList) {
        boolean newSession = false;
        boolean isPage = event instanceof ActivityEvent;
        boolean isStart = isPageStart(event);
        if (sessionStartTime == -1) {
            newSession = true;
        } else if (!hadUi && isStart) {
            //从后台切回前台立即重新开启session
            newSession = true;
        } else if (lastFocusTime != 0 && event.localTimeMs > lastFocusTime + config.getSessionTimeout()) {
            //Activity在后台超过配置时长则开启新session
            newSession = true;
        } else if (sessionStartTime > event.localTimeMs + 2 * 3600 * 1000) {
            // Also restarts when the event is over two hours before the session start: a start of
            // 10,000,000 against an event at 2,700,000 qualifies, since 2,700,000 + 7,200,000 <
            // 10,000,000.
            newSession = true;
        }
        if (newSession) {
            // isStart becomes hadUi, so a session opened by a non-page event has no UI and gets no
            // session number.
            startSession(event, writeList, isStart);
        }
        if (isPage) {
            ActivityEvent page = (ActivityEvent) event;
            if (page.isResumed()) {
                lastPlayTime = event.localTimeMs;
                lastFocusTime = 0;
                writeList.add(page);
                if (TextUtils.isEmpty(page.referrerPage)) {
                    // A resumed page without a referrer takes the previous page's name if that
                    // page ended under 500 ms earlier: a resume at 10,400 after a page at 9,000
                    // lasting 1,000 gives 400 < 500.
                    if (lastPage != null && page.localTimeMs - lastPage.localTimeMs - lastPage.duration < 500) {
                        page.referrerPage = lastPage.pageName;
                    } else if (pendingPage != null && page.localTimeMs - pendingPage.localTimeMs - pendingPage.duration < 500) {
                        page.referrerPage = pendingPage.pageName;
                    }
                }
            } else {
                // Built before lastFocusTime is set, while the session still counts as open;
                // duration 0 lets any positive elapsed time qualify.
                Bundle sessionBundle = buildPlaySession(page.localTimeMs, 0L);
                if (sessionBundle != null) {
                    AppLog.onEventV3("play_session", sessionBundle);
                }
                lastPlayTime = 0;
                lastFocusTime = page.localTimeMs;
                writeList.add(page);
                // Pending pauses are kept apart so they don't replace lastPage; a regular pause
                // clears them.
                if (page.isPending()) {
                    pendingPage = page;
                } else {
                    lastPage = page;
                    pendingPage = null;
                }
            }
        } else if (!(event instanceof LaunchSession)) {
            writeList.add(event);
        }
        // Every event, markers included, gets its header after any session switch, so it carries
        // the new session id.
        fillHeader(event);
        return newSession;
    }

    public void fillHeader(BaseRecord event) {
        if (event != null) {
            event.userUniqueId = appInfo.getUserUniqueId();
        } else {
            return;
        }
        event.sessionId = sessionId;
        event.teaEventIndex = nextSeq(config);
        if (config.isAbEnabled()) {
            event.abVersion = AppLog.getAbConfigVersion();
            event.abSdkVersion = AppLog.getAbSDKVersion();
        }
    }

    public boolean isHadUi() {
        return hadUi;
    }

    /**
     * The private constructor means instances come only from getLaunchSession, which reuses one
     * object and refreshes its time on each call.
     */
    static class LaunchSession extends TerminateEvent {
        private LaunchSession() {
        }
    }

}
