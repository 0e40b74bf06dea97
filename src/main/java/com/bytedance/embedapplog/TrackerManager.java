/*
 * Central event pipeline: it collects records from any thread, batches them on a worker thread,
 * passes them through SessionManager and writes the results to EventDatabase. A network thread
 * runs the periodic upload and config tasks. init must run first: it builds the database and
 * session manager, registers the page tracker and starts the worker thread with message 1. Message
 * 1 waits for a ready header and, in the main process, starts the network thread. Other processes
 * serialize their events and broadcast them to Collector instead of writing them. Both Handlers
 * share handleMessage, keyed by message codes 1, 2 and 4 to 7.
 */
package com.bytedance.embedapplog;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.embedapplog.collector.Collector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TrackerManager implements Handler.Callback, Comparator<BaseRecord> {

    private static TrackerManager trackerManager;
    /**
     * Guarded by its own monitor; addEvent fills it from any thread and processEvents drains it on
     * the worker thread.
     */
    private final ArrayList<BaseRecord> pendingEvents = new ArrayList<BaseRecord>(32);
    public Application application;
    private Handler workerHandler;
    private Handler netHandler;
    private EventDatabase eventDatabase;
    private AppConfig appConfig;
    private JsonUtils jsonUtils;
    private SessionManager sessionManager;
    private AbConfigTask abConfigTask;
    /**
     * Set once triggerProfile runs, which stops processEvents from triggering it again.
     */
    private boolean sessionStartedByUser;

    private TrackerManager() {

    }

    public static SessionManager getSessionManager() {
        if (trackerManager != null) {
            return trackerManager.sessionManager;
        } else {
            LogConfig.printError(null);
            return null;
        }
    }

    public static void flush() {
        TrackerManager trackerManager = TrackerManager.trackerManager;
        if (trackerManager != null) {
            trackerManager.processEvents(null);
        }
    }

    public static void addEvent(BaseRecord event) {
        TrackerManager trackerManager = TrackerManager.trackerManager;
        // Events that arrive before init are parked in EventCache, which message 1 flushes.
        if (trackerManager == null) {
            LogConfig.logInfo("Init comes First!", null);
            EventCache.add(event);
            return;
        }
        if (event.localTimeMs == 0) {
            LogConfig.printError(null);
        }
        if (event instanceof MonitorEvent) {
            MonitorEvent monitor = (MonitorEvent) event;
            monitor.monitorRate = trackerManager.appConfig.getMonitorRate();
        }
        // delay is the queue size before this add. Message 4 is rescheduled only at sizes 0, 10,
        // 20 and so on: the first event waits 500 ms, and each later multiple of ten replaces the
        // pending message with a 250 ms one.
        int delay = 0;
        synchronized (trackerManager.pendingEvents) {
            delay = trackerManager.pendingEvents.size();
            trackerManager.pendingEvents.add(event);
        }
        if (delay % 10 == 0 && trackerManager.workerHandler != null) {
            trackerManager.workerHandler.removeMessages(4);
            trackerManager.workerHandler.sendEmptyMessageDelayed(4, delay == 0 ? 500 : 250);
        }
    }

    public static TrackerManager getInstance() {
        if (trackerManager == null) {
            synchronized (TrackerManager.class) {
                if (trackerManager == null) {
                    trackerManager = new TrackerManager();
                }
            }
        }
        return trackerManager;
    }

    public static void postEventData(String[] eventData) {
        TrackerManager trackerManager = TrackerManager.trackerManager;
        if (trackerManager == null) {
            LogConfig.printError(new RuntimeException("Init comes First!"));
            return;
        }
        if (trackerManager.workerHandler != null) {
            trackerManager.workerHandler.removeMessages(4);
            // Pending message 4 is dropped because message 5 calls processEvents, which drains
            // pendingEvents as well.
            trackerManager.workerHandler.obtainMessage(5, eventData).sendToTarget();
        }
    }

    private void processEvents(String[] eventData) {
        //更新SessionManager
        boolean hasActivityEvent = false;
        ArrayList<BaseRecord> cachedEvents = null;
        synchronized (pendingEvents) {
            // Snapshots and clears the queue under the lock, so addEvent can keep queuing while
            // this batch is processed without it.
            cachedEvents = (ArrayList<BaseRecord>) pendingEvents.clone();
            pendingEvents.clear();
        }
        if (eventData != null) {
            cachedEvents.ensureCapacity(cachedEvents.size() + eventData.length);
            for (String data : eventData) {
                cachedEvents.add(BaseRecord.fromJsonString(data));
            }
        }
        boolean fromLoad = appConfig.needFlush(cachedEvents);
        if (cachedEvents.size() > 0) {
            if (appConfig.isMainProcess()) {
                boolean sessionStarted = false;
                // Without a flush request, batches of up to 100 events go back to the queue to
                // gather more; larger batches or a requested flush are processed now.
                if (!fromLoad && cachedEvents.size() <= 100) {
                    synchronized (pendingEvents) {
                        pendingEvents.addAll(cachedEvents);
                    }
                } else {
                    // Sorted by localTimeMs so SessionManager sees events in time order.
                    Collections.sort(cachedEvents, TrackerManager.this);
                    ArrayList<BaseRecord> writeList = new ArrayList<BaseRecord>(cachedEvents.size());
                    for (BaseRecord e : cachedEvents) {
                        if (sessionManager.handleEvent(e, writeList)) {
                            // Each new session at once queues a one-shot play-session task and a
                            // one-shot send task.
                            packAndSend();
                        }
                        if (e instanceof ActivityEvent) {
                            hasActivityEvent = true;
                            // Ends holding the state of the last page event in the batch, which
                            // decides how message 7 is handled below.
                            sessionStarted = SessionManager.isPageStart(e);
                        }
                    }
                    //最后一个页面事件为暂停时，延时投递一次会话检查；为恢复时取消
                    if (hasActivityEvent) {
                        if (sessionStarted) {
                            workerHandler.removeMessages(7);
                        } else {
                            // Message 7 queues the LaunchSession marker; when its time passes
                            // lastFocusTime plus the timeout, handleEvent opens a session without
                            // UI.
                            workerHandler.sendEmptyMessageDelayed(7, appConfig.getSessionTimeout());
                        }
                    }
                    eventDatabase.saveEvents(writeList);
                    //如果首个page启动，则初始化开启上报配置
                    if (!sessionStartedByUser && sessionManager.isHadUi() && netHandler != null && AppLog.getAutoActiveState()) {
                        triggerProfile();
                    }
                }
            } else {
                Intent intent = new Intent(application, Collector.class);
                String[] array = new String[cachedEvents.size()];
                int length = 0;
                for (int i = 0; i < array.length; i++) {
                    array[i] = cachedEvents.get(i).toJson().toString();
                    length += array[i].length();
                }
                // 300 * 1024 is compared with the total character length of all JSON strings; a
                // larger payload is only reported and is still sent.
                if (length >= 300 * 1024) {
                    LogConfig.printError(null);
                }
                intent.putExtra("EMBED_K_DATA", array);
                try {
                    // Exceptions from the broadcast are caught and logged, so the worker thread
                    // keeps running.
                    application.sendBroadcast(intent);
                } catch (Exception e) {
                    LogConfig.printError(e);
                }
            }
        }
    }

    /**
     * 获取的Session可能为空，需注意
     */
    public static String getSessionId() {
        SessionManager sessionManager = getSessionManager();
        return sessionManager != null ? sessionManager.sessionId : null;
    }

    private void scheduleProfile() {
        if (appConfig.isAbEnabled()) {
            // With AB enabled, the task is created and posted only once; when AB is disabled, any
            // existing task is marked succeeded so message 6 stops rescheduling it, then dropped.
            if (abConfigTask == null) {
                abConfigTask = new AbConfigTask(application, jsonUtils, appConfig);
                netHandler.obtainMessage(6, abConfigTask).sendToTarget();
            }
        } else if (abConfigTask != null) {
            abConfigTask.markSucceeded();
            abConfigTask = null;
        }
    }

    private void packAndSend() {
        if (LogConfig.releaseEnabled) {
            LogConfig.logDebug("packAndSend once, " + sessionManager.sessionId + ", hadUI:" + sessionManager.isHadUi(), null);
        }
        if (netHandler != null) {
            PeriodicTask task = new PlaySessionOnceTask(application, jsonUtils, eventDatabase);
            // Sending through netHandler makes netHandler the message target, so these messages
            // are handled on the network thread even though workerHandler created them.
            netHandler.sendMessage(workerHandler.obtainMessage(6, task));
            task = new SendOnceTask(application, eventDatabase, appConfig, jsonUtils);
            netHandler.sendMessage(workerHandler.obtainMessage(6, task));
        }
    }

    @Override
    public int compare(BaseRecord o1, BaseRecord o2) {
        return compareByTime(o1, o2);
    }

    public int compareByTime(BaseRecord o1, BaseRecord o2) {
        // Uses the sign of the long difference instead of casting it to int, which could truncate
        // or flip large gaps.
        long diff = o1.localTimeMs - o2.localTimeMs;
        if (diff < 0) {
            return -1;
        } else if (diff > 0) {
            return 1;
        }
        return 0;
    }

    public void init(Application application, AppConfig config, JsonUtils jsonUtils, ActivityPageTracker activityPageTracker) {
        this.application = application;
        this.eventDatabase = new EventDatabase(application, jsonUtils, config);
        this.appConfig = config;
        this.jsonUtils = jsonUtils;
        this.sessionManager = new SessionManager(jsonUtils, config);
        this.application.registerActivityLifecycleCallbacks(activityPageTracker);
        HandlerThread workerThread = new HandlerThread("bd_tracker_w");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
        // Message 1 finishes startup on the worker thread, so init returns before the header is
        // ready.
        workerHandler.sendEmptyMessage(1);
        TimeUtils.setDebug(config.getMonitorRate() != 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LogConfig.debugEnabled = appConfig.isLogEnabled();
                if (jsonUtils.isHeaderReady()) {
                    if (appConfig.isMainProcess()) {
                        HandlerThread netThread = new HandlerThread("bd_tracker_n");
                        netThread.start();
                        netHandler = new Handler(netThread.getLooper(), this);
                        netHandler.sendEmptyMessage(2);
                        // Events queued before the network thread existed get a processing pass
                        // one second later.
                        if (pendingEvents.size() > 0) {
                            workerHandler.removeMessages(4);
                            workerHandler.sendEmptyMessageDelayed(4, 1000);
                        }
                        LogConfig.logVerbose("net|worker start", null);
                    }
                } else {
                    // Header not ready: message 1 is retried every second.
                    workerHandler.removeMessages(1);
                    workerHandler.sendEmptyMessageDelayed(1, 1000);
                }
                // Runs on every attempt, including those where the header is not ready yet.
                EventCache.flush();
                break;
            case 2:
                ArrayList<PeriodicTask> tasks = new ArrayList<PeriodicTask>(4);
                tasks.add(new RegisterUploader(application, jsonUtils, sessionManager));
                tasks.add(new RemoteConfigTask(application, jsonUtils, appConfig));
                tasks.add(new PlaySessionTask(application, jsonUtils, eventDatabase));
                tasks.add(new SendTask(application, eventDatabase, appConfig, jsonUtils));
                for (PeriodicTask t : tasks) {
                    long delay = t.getDelay();
                    // Tasks whose delay is ten days or more, 864,000,000 ms, are not scheduled.
                    if (delay < 10 * 24 * 3600 * 1000L) {
                        netHandler.sendMessageDelayed(workerHandler.obtainMessage(6, t), delay);
                    }
                }
                scheduleProfile();
                break;
            case 4:
                processEvents(null);
                break;
            case 7:
                synchronized (pendingEvents) {
                    // getLaunchSession refreshes the marker's time at this point.
                    pendingEvents.add(SessionManager.getLaunchSession());
                }
                processEvents(null);
                break;
            case 6:
                PeriodicTask task = (PeriodicTask) msg.obj;
                // A task is rescheduled while it is not succeeded, and scheduleProfile follows so
                // that AB settings are checked again.
                if (!task.isSucceeded()) {
                    long delay = task.getDelay();
                    if (delay < 10 * 24 * 3600 * 1000L) {
                        netHandler.sendMessageDelayed(workerHandler.obtainMessage(6, task), delay);
                    }
                    scheduleProfile();
                }
                break;
            case 5:
                processEvents((String[]) msg.obj);
                break;
            default:
                LogConfig.printError(null);
                break;
        }
        return true;
    }

    public boolean triggerProfile() {
        // The flag is set even when netHandler is null and false is returned, so the automatic
        // call in processEvents stays suppressed.
        sessionStartedByUser = true;
        PeriodicTask task = new AcConfigTask(application, jsonUtils);
        if (netHandler != null) {
            netHandler.obtainMessage(6, task).sendToTarget();
            return true;
        }
        return false;
    }

}
