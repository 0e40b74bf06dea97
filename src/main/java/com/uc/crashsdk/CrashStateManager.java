/*
 * Tracks whether the process is in the foreground, in the background or has hit an abnormal exit,
 * and persists that as a one-letter state ("f", "b" or "e") in a per-process file under the tag
 * directory, so the next launch can tell how the previous run ended. initState reads the previous
 * letter and checks for the journal and context files once; the state and recovery codes are
 * derived from those cached flags. Foreground changes arrive at onForegroundChanged, either from
 * lifecycle callbacks or from a reflective scan of ActivityThread. It deletes the previous run's
 * files once, then writes or schedules a generation-stamped state snapshot. The class also builds
 * per-process file names, detects isolated and main processes, serializes work with thread and
 * file locks, and arranges an app restart through AlarmManager, going through JNIBridge instead of
 * Java file I/O when nativeEnabled is set.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.uc.crashsdk.util.CrashUtils;
import com.uc.crashsdk.util.Logger;
import com.uc.crashsdk.util.ProcessUtils;
import com.uc.crashsdk.util.ScheduledTask;
import com.uc.crashsdk.util.SessionUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CrashStateManager {
    /**
     * Set to true in the static initializer, so the default branch of handleMessage returns
     * without throwing.
     */
    private static final boolean $assertionsDisabled;
    /**
     * Used in place of the encoded name when the process name is empty, so per-process files still
     * get a fixed prefix.
     */
    private static final String ENCODED_PROCESS_MARKER = "LLUN";
    /**
     * Process names longer than this many characters are cut before encoding, and the number of
     * characters cut is appended to the encoded name.
     */
    private static final int MAX_PROCESS_NAME_LENGTH = 48;
    /**
     * Set once the process has been in the foreground; together with the cgroup check it decides
     * whether previous-run files are cleaned at init.
     */
    private static boolean wasForeground;
    private static boolean reportEnabled = true;
    private static boolean needsRecovery;
    private static String uptimeFile;
    private static String statusPath;
    private static String statePath;
    private static String headerFile;
    private static String batteryFile;
    private static String versionFile;
    private static String contextFile;
    private static String journalFile;
    private static String sessionFile;
    private static String ctaFile;
    private static String authUserFile;
    private static String policyFile;
    private static String restartTimeFile;
    private static String encodedProcessName;
    /**
     * Makes the deletion in cleanupStateFiles happen at most once per process; later calls only
     * write or schedule the state.
     */
    private static boolean cleanedUp;
    /**
     * Highest generation written so far; writeState drops any snapshot with a lower generation, so
     * a late, older write cannot overwrite a newer state.
     */
    private static long lastGeneration;
    /**
     * When true, the next write reopens the state file on the Java path or asks native to reopen
     * it; task 101 sets it when the session file is missing.
     */
    private static boolean stateNeedsReopen;
    /**
     * Kept open between writes on the Java path; each write puts the letter at offset 0 and seeks
     * back to 0.
     */
    private static RandomAccessFile stateFileHandle;
    /**
     * Letter most recently written; cleanupStateFiles hands off to the scheduled task instead of
     * writing the same letter again.
     */
    private static String lastWrittenState;
    public static final Object commonLock;
    private static final Object initLock;
    private static final Object generationLock;
    /**
     * Snapshot currently being written, or null; updateStateTask compares its letter with a fresh
     * snapshot to decide whether to repost the task.
     */
    private static volatile Object[] pendingState;
    /**
     * Volatile so that the unsynchronized first check in initState sees the value set inside
     * initLock.
     */
    private static volatile boolean initialized;
    /**
     * Incremented under stateLock for every snapshot, including snapshots taken only for
     * comparison.
     */
    private static long generation;

    public static boolean logEnabled = true;

    private static boolean hasPreviousState;
    private static boolean hasPrimaryStateFile;
    private static boolean hasBackupStateFile;
    private static boolean backgroundState;
    private static boolean foregroundState;
    /**
     * Set by resetState; once it is true, initState no longer reads the files and the cleared
     * flags stay in effect.
     */
    private static boolean cacheLoaded;
    private static boolean markerExists;
    /**
     * Caches the lookup in isMarkerPresent, so the native task or file check happens once.
     */
    private static boolean markerChecked;
    /**
     * Asks task 101 to write a fresh snapshot even when the session file exists.
     */
    private static boolean pendingReset;

    // Process/info state fields
    private static boolean abnormalExit;
    private static boolean checkedBackground;
    private static boolean isolated;
    /**
     * Volatile for the double-checked caching in isIsolatedProcess.
     */
    private static volatile boolean isolatedChecked;
    private static boolean restartCapable;
    private static boolean restartMarked;
    private static int flagMask;

    // Feature enable flags
    public static boolean sdkEnabled;
    public static boolean nativeEnabled;
    public static boolean javaCrashEnabled;
    public static boolean anrEnabled;
    public static boolean stackTraceEnabled;
    public static boolean crashCaptureEnabled;

    // Activity tracking state
    static final WeakHashMap<Activity, Integer> activityStates;
    /**
     * Last value passed to onForegroundChanged; when it is false, isInForeground falls back to the
     * cgroup check.
     */
    private static boolean foreground;
    private static boolean foregroundInitDone;
    /**
     * Wall-clock milliseconds of the last foreground change; it stays zero until the first call,
     * which keeps the 30-minute check from firing.
     */
    private static long lastForegroundChange;

    private static final Object isolatedLock;
    /**
     * Sent to native by flushPendingMessage; getPendingMessage reports it as an empty string while
     * it is null.
     */
    static String pendingMessage;

    // Restart intent
    private static PendingIntent restartIntent;

    /**
     * Task 101 is held in one shared instance so updateStateTask can tell whether it is queued and
     * cancel it.
     */
    private static Runnable stateUpdateTask;

    /**
     * Guards the generation counter so that concurrent snapshots get distinct, ordered numbers.
     */
    private static final Object stateLock;

    static {
        $assertionsDisabled = true;
        commonLock = new Object();
        initLock = new Object();
        generationLock = new Object();
        stateUpdateTask = new ScheduledTask(101);
        cleanedUp = false;
        lastGeneration = 0L;
        stateLock = new Object();
        generation = 0L;
        wasForeground = false;
        foreground = false;
        foregroundInitDone = false;
        lastForegroundChange = 0L;
        activityStates = new WeakHashMap<>();
        pendingMessage = null;
        checkedBackground = false;
        restartCapable = false;
        restartMarked = false;
        isolated = false;
        isolatedChecked = false;
        isolatedLock = new Object();
        restartIntent = null;
    }

    /**
     * Each of these accessors runs initState first, so the value reflects the previous run's files
     * rather than the field's default.
     */
    private static boolean needsRecoveryFlag() {
        initState();
        return needsRecovery;
    }

    private static boolean hasBackupStateFileFlag() {
        initState();
        return hasBackupStateFile;
    }

    private static boolean hasPrimaryStateFileFlag() {
        initState();
        return hasPrimaryStateFile;
    }

    private static boolean hasPreviousSession() {
        initState();
        return hasPreviousState;
    }

    /**
     * Unlike the neighbouring accessors, this does not run initState; after an abnormal exit it
     * reports false even while foreground is set.
     */
    static boolean isForegroundActive() {
        return foreground && !abnormalExit;
    }

    static boolean isBackgroundState() {
        initState();
        return backgroundState;
    }

    static boolean isCacheLoaded() {
        return cacheLoaded;
    }

    /**
     * Reads the previous run's state once per process: the letter in the state file, and whether
     * the journal (ctj) and context (ctn) files exist. If neither file exists but a letter is
     * known, the marker check decides both hasPreviousState and needsRecovery. The check on
     * initialized is repeated inside the lock, and the whole method is skipped once resetState has
     * set cacheLoaded.
     */
    private static void initState() {
        String str;
        File file;
        File file2;
        if (!initialized && !cacheLoaded) {
            synchronized (initLock) {
                if (initialized) return;

                // The directory must exist before any file under it is read or written later.
                ensureDirectory(CrashConfigHelper.getTagFilesDirPath());

                str = readStateFile();
                file = new File(getJournalFilePath());
                file2 = new File(getContextFilePath());

                // Any content other than "f" or "b", including "e" or nothing, leaves both flags
                // false.
                foregroundState = "f".equals(str);
                backgroundState = "b".equals(str);
                hasPrimaryStateFile = file.exists();
                hasBackupStateFile = file2.exists();

                hasPreviousState = (hasPrimaryStateFile || hasBackupStateFile);

                // For example, letter "b" with no ctj or ctn file and the marker present makes
                // both hasPreviousState and needsRecovery true; with the marker absent, both stay
                // false.
                if (!hasPreviousState && (foregroundState || backgroundState)) {
                    hasPreviousState = needsRecovery = isMarkerPresent();
                }

                // Cleanup deletes the files just inspected, so it must follow the reads above. It
                // runs only when the process has been in the foreground or is not in a background
                // cgroup.
                try {
                    if (shouldCheckStateFiles()) {
                        cleanupStateFiles();
                    }
                } catch (Throwable th) {
                    CrashUtils.logThrowable(th);
                }

                // Set even if cleanup threw, so the reads are not repeated.
                initialized = true;
            }
        }
    }

    /**
     * Lazily built per-process name of the form tag directory, encoded process name, ".ctj";
     * cached after the first call.
     */
    static String getJournalFilePath() {
        if (journalFile == null) {
            journalFile = buildFileName("ctj");
        }
        return journalFile;
    }

    private static String getContextFilePath() {
        if (contextFile == null) {
            contextFile = buildFileName("ctn");
        }
        return contextFile;
    }

    /**
     * True unless the process has never been in the foreground and its cgroup file names a
     * background group.
     */
    static boolean shouldCheckStateFiles() {
        return wasForeground || !isInBackgroundCgroup();
    }

    /**
     * Trusts the tracked flag when it is true; otherwise it treats the process as foreground
     * unless the cgroup file names a background group.
     */
    public static boolean isInForeground() {
        return foreground || !isInBackgroundCgroup();
    }

    /**
     * Prefers the hidden Process.isIsolated through reflection. If the method is missing, fails or
     * returns a non-Boolean, it falls back to the uid range.
     */
    private static boolean checkIsolatedProcess() {
        int uid;
        boolean result;
        try {
            Method method = Process.class.getDeclaredMethod("isIsolated");
            if (method != null) {
                method.setAccessible(true);
                Object invoke = method.invoke(null);
                if (invoke != null && (invoke instanceof Boolean)) {
                    return ((Boolean) invoke).booleanValue();
                }
            }
        } catch (Throwable th) {
            CrashUtils.logThrowable(th);
        }

        // Isolated processes use app ids in the range 99000..99999
        uid = Process.myUid() % 100000;
        // For example, uid 1099005 gives 99005, which lies inside the range; uid 10123 gives 10123
        // and does not.
        result = uid >= 99000 && uid <= 99999;
        return result;
    }

    static String getStatePath() {
        if (statePath == null) {
            statePath = buildFileName("st");
        }
        return statePath;
    }

    private static String getCtaFilePath() {
        if (ctaFile == null) {
            ctaFile = buildFileName("cta");
        }
        return ctaFile;
    }

    static String getSessionFilePath() {
        if (sessionFile == null) {
            sessionFile = buildFileName("ss");
        }
        return sessionFile;
    }

    /**
     * Joins the tag directory path, the encoded process name, a dot and the suffix, so each
     * process gets its own files. The directory path is used as returned, so any trailing
     * separator must already be part of it.
     */
    private static String buildFileName(String str) {
        return CrashConfigHelper.getTagFilesDirPath() + getEncodedProcessName() + '.' + str;
    }

    /**
     * Tests bits against flagMask: with flagMask 5 (binary 101), hasFlag(4) is true and hasFlag(2)
     * is false; hasFlag(0) is always false.
     */
    public static boolean hasFlag(int i) {
        return (i & flagMask) != 0;
    }

    /**
     * With native enabled, native task 15 answers and a result of 1 means present; otherwise the
     * cta file's existence decides. The answer is cached, so a marker created or removed later is
     * not seen.
     */
    static boolean isMarkerPresent() {
        if (!markerChecked) {
            markerExists = nativeEnabled ? JNIBridge.nativeRunTask(15) == 1L : new File(getCtaFilePath()).exists();
            markerChecked = true;
        }
        return markerExists;
    }

    /**
     * Posts task 101 if it is not queued. If it is already queued, it reposts the task when no
     * write is in progress or the in-progress letter differs from the current one, so the task
     * runs against the newest state. Each comparison takes a new snapshot and so advances the
     * generation.
     */
    private static void updateStateTask() {
        if (!ProcessUtils.isPending(stateUpdateTask)) {
            ProcessUtils.post(1, stateUpdateTask);
            return;
        }

        Object[] objArr = pendingState;
        if (objArr == null || !nextStateSnapshot()[0].equals(objArr[0])) {
            ProcessUtils.cancel(stateUpdateTask);
            ProcessUtils.post(1, stateUpdateTask);
        }
    }

    /**
     * On the first call, deletes the ctj, ctn and cta files (cta through native task 16 when
     * native is enabled); each step logs its own failure so the others still run. It then records
     * the current state: it writes directly when the letter differs from the last one written and
     * no write is in progress, and otherwise hands off to task 101 through pendingReset.
     */
    private static void cleanupStateFiles() {
        if (!cleanedUp) {
            cleanedUp = true;

            try {
                new File(getJournalFilePath()).delete();
            } catch (Throwable th) {
                CrashUtils.logThrowable(th);
            }

            try {
                new File(getContextFilePath()).delete();
            } catch (Throwable th) {
                CrashUtils.logThrowable(th);
            }

            try {
                if (nativeEnabled) {
                    JNIBridge.nativeRunTask(16);
                } else {
                    new File(getCtaFilePath()).delete();
                }
            } catch (Throwable th) {
                CrashUtils.logThrowable(th);
            }
        }

        Object[] nextStateSnapshot = nextStateSnapshot();
        // For example, if "f" was last written and the snapshot is again "f", nothing is written
        // now, but the task still runs and rewrites if the session file is missing.
        if (nextStateSnapshot[0].equals(lastWrittenState) || pendingState != null) {
            pendingReset = true;
            updateStateTask();
        } else {
            writeState(nextStateSnapshot);
        }
    }

    /**
     * Returns a letter and a generation. The abnormal-exit check comes first, so "e" wins over
     * foreground.
     */
    private static Object[] nextStateSnapshot() {
        synchronized (stateLock) {
            generation++;
            if (abnormalExit) {
                return new Object[]{"e", Long.valueOf(generation)};
            } else if (isForegroundActive()) {
                return new Object[]{"f", Long.valueOf(generation)};
            } else {
                return new Object[]{"b", Long.valueOf(generation)};
            }
        }
    }

    /**
     * pendingState is set before generationLock is taken and cleared afterwards, so
     * updateStateTask can see a write in flight. Writes are serialized by generationLock and
     * ordered by generation; a snapshot with the same generation as the last one is still
     * accepted.
     */
    private static void writeState(Object[] objArr) {
        pendingState = objArr;

        synchronized (generationLock) {
            String str = (String) objArr[0];
            long longValue = ((Long) objArr[1]).longValue();

            // For example, after generation 7 is written, a late snapshot with generation 6 is
            // logged and not written.
            if (longValue < lastGeneration) {
                Logger.warn("crashsdk",
                        String.format(Locale.US, "Update state generation %d, last is: %d",
                                Long.valueOf(longValue), Long.valueOf(lastGeneration)));
                return;
            }

            lastGeneration = longValue;
            String statePath = getStatePath();

            // The native path closes any Java handle first, so only one side holds the file open.
            if (nativeEnabled) {
                if (stateFileHandle != null) {
                    CrashUtils.closeQuietly(stateFileHandle);
                    stateFileHandle = null;
                }

                boolean nativeChangeState = JNIBridge.nativeChangeState(statePath, str, stateNeedsReopen);
                stateNeedsReopen = false;

                if (!nativeChangeState) {
                    Logger.error("crashsdk", "write state failed: " + str);
                }
            } else {
                RandomAccessFile randomAccessFile = stateFileHandle;

                // Reopens when no handle exists or a reopen was requested. If opening fails, the
                // error is logged, and the write below then throws and is logged as well.
                if (randomAccessFile == null || stateNeedsReopen) {
                    if (randomAccessFile != null) {
                        CrashUtils.closeQuietly(randomAccessFile);
                        stateFileHandle = null;
                    }

                    try {
                        stateFileHandle = new RandomAccessFile(statePath, "rw");
                        stateFileHandle.seek(0L);
                        stateNeedsReopen = false;
                    } catch (Exception e) {
                        CrashUtils.logThrowable(e);
                    }
                }

                try {
                    // Writes the one-byte letter at offset 0 without truncating, then seeks back
                    // so the next write overwrites it; every letter is one byte, so nothing stale
                    // remains.
                    stateFileHandle.write(str.getBytes());
                    stateFileHandle.seek(0L);
                } catch (Exception e2) {
                    CrashUtils.logThrowable(e2);
                }
            }

            // Recorded even when the write failed.
            lastWrittenState = str;
        }
        pendingState = null;
    }

    /**
     * The context must be the Application itself, or the cast throws. Returns false only when
     * registration throws. When reporting is enabled, it also queues task 100, which records
     * activities already known to ActivityThread.
     */
    public static boolean registerLifecycleCallbacks(Context context) {
        Application application = (Application) context;

        try {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        } catch (Throwable th) {
            CrashUtils.logThrowable(th);
            return false;
        }

        if (CrashConfigHelper.isReportEnabled()) {
            scheduleActivityScan();
        }

        return true;
    }

    static void scheduleActivityScan() {
        ProcessUtils.post(2, new ScheduledTask(100));
    }

    /**
     * Returns null for a null object, a missing field or any reflection error. With cls null the
     * object's runtime class is searched; getDeclaredField does not look in superclasses, so
     * callers pass the declaring class when it differs.
     */
    private static Object readField(Object obj, Class<?> cls, String str) {
        Class<?> cls2;
        Field declaredField;
        if (obj == null) {
            return null;
        }
        if (cls == null) {
            cls2 = obj.getClass();
        } else {
            cls2 = cls;
        }
        try {
            declaredField = cls2.getDeclaredField(str);
            declaredField.setAccessible(true);
            return declaredField.get(obj);
        } catch (Throwable th) {
            CrashUtils.logThrowable(th);
            return null;
        }
    }

    /**
     * First tries Application.mLoadedApk and its mActivityThread field, then falls back to the
     * static ActivityThread.currentActivityThread(); returns null when both fail.
     */
    private static Object getActivityThread() {
        Application application;
        Object privateField;
        Class<?> cls;
        Method declaredMethod;
        Object readField;

        application = (Application) CrashUtils.getContext();
        readField = readField(application, Application.class, "mLoadedApk");
        if (readField != null) {
            privateField = readField(readField, null, "mActivityThread");
            if (privateField != null) {
                return privateField;
            }
        }

        try {
            cls = Class.forName("android.app.ActivityThread");
            if (cls != null) {
                declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                if (declaredMethod != null) {
                    declaredMethod.setAccessible(true);
                    return declaredMethod.invoke(null);
                }
            }
        } catch (Throwable th) {
            CrashUtils.logThrowable(th);
        }

        return null;
    }

    public static void handleMessage(int i) {
        Object activityThread;

        switch (i) {
            case 102:
                // Task 102 only queues task 103, so the cta deletion runs on queue 1.
                ProcessUtils.post(1, new ScheduledTask(103));
                return;

            case 103:
                try {
                    CrashUtils.deleteRecursive(new File(getCtaFilePath()));
                    return;
                } catch (Throwable th2) {
                    CrashUtils.logThrowable(th2);
                    return;
                }

            // Reads ActivityThread.mActivities. For each record with an activity, it stores 2 when
            // the record is paused or stopped and 1 otherwise; a single running activity makes the
            // process foreground. onForegroundChanged is called only when the map has at least one
            // entry, so an empty map leaves the state unchanged.
            case 100:
                activityThread = getActivityThread();
                if (activityThread != null) {
                    Object activities = readField(activityThread, null, "mActivities");
                    if (activities != null) {
                        try {
                            boolean hasActivity = false;
                            boolean foreground_result = false;

                            for (Iterator iter = ((Map) activities).entrySet().iterator(); iter.hasNext(); ) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                Object value = entry.getValue();

                                if (value != null) {
                                    Activity activity2 = (Activity) readField(value, null, "activity");

                                    if (activity2 != null) {
                                        boolean paused = (Boolean) readField(value, null, "paused");
                                        boolean stopped = (Boolean) readField(value, null, "stopped");

                                        synchronized (activityStates) {
                                            if (paused || stopped) {
                                                activityStates.put(activity2, 2);
                                            } else {
                                                foreground_result = true;
                                                activityStates.put(activity2, 1);
                                            }
                                        }
                                    }
                                }
                                // Counts every entry, including ones without a record or activity,
                                // so such a map still reports background.
                                hasActivity = true;
                            }

                            if (hasActivity) {
                                onForegroundChanged(foreground_result);
                            }
                            return;
                        } catch (Throwable th3) {
                            CrashUtils.logThrowable(th3);
                        }
                    }
                }
                return;

            // When the session file is missing, the state file is reopened and a snapshot is
            // written; otherwise only a requested reset triggers a write.
            case 101:
                try {
                    boolean missing = !new File(getSessionFilePath()).exists();
                    stateNeedsReopen = missing;

                    if (missing || pendingReset) {
                        writeState(nextStateSnapshot());
                        pendingReset = false;
                    }
                    return;
                } catch (Throwable th4) {
                    CrashUtils.logThrowable(th4);
                    return;
                }

            // Starts a new session, then dispatches 102 to delete the marker; the main process
            // also reruns its initialisation.
            case 104:
                SessionUtils.renewSession();
                MessageDispatcher.dispatch(102);
                if (isMainProcess()) {
                    CrashSystemInfo.initMainProcess();
                    return;
                }
                return;

            default:
                if (!$assertionsDisabled) throw new AssertionError();
                return;
        }
    }

    /**
     * Only the first call acts. The flag is always set, but in an isolated process, or when
     * reporting is suppressed, nothing is written to disk or native. Otherwise native is told and
     * cleanupStateFiles records "e", because snapshots check abnormalExit first.
     */
    public static void markAbnormalExit() {
        if (!abnormalExit) {
            abnormalExit = true;

            if (!isIsolatedProcess() && !CrashSystemInfo.isReportSuppressed()) {
                ensureDirectory(CrashConfigHelper.getTagFilesDirPath());
                syncExitFlag();
                cleanupStateFiles();
            }
        }
    }

    /**
     * Returns true when the path is a directory. If a plain file sits at the path, it is deleted
     * and a directory created; the result of that mkdirs is not checked, so true there means only
     * that the delete succeeded.
     */
    private static boolean ensureDirectory(String str) {
        File file;
        file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.isDirectory()) {
            return true;
        }
        Logger.traceException("crashsdk", "Crash log directory was placed by a file!", null);
        if (file.delete()) {
            file.mkdirs();
            return true;
        }
        return false;
    }

    private static boolean isInBackgroundCgroup() {
        // Reads at most 512 characters; an empty result counts as not background.
        String str = CrashUtils.readFileHead(new File("/proc/self/cgroup"), 512, false);
        if (CrashUtils.isEmpty(str)) {
            return false;
        }
        return str.contains("/bg_non_interactive") || str.contains("/background");
    }

    /**
     * Order matters: a return to the foreground clears the abnormal exit first, so the snapshot
     * taken by cleanupStateFiles below reads "f" rather than "e". foreground and
     * lastForegroundChange are updated after the 30-minute check, because that check needs the
     * previous values. Primary or isolated processes only update the in-memory flags and native,
     * then return before any file work.
     */
    public static void onForegroundChanged(boolean z) {
        long currentTimeMillis;
        boolean isPrimaryOrIsolated;

        // While reporting is suppressed, the change is ignored entirely and foreground keeps its
        // old value.
        if (CrashSystemInfo.isReportSuppressed()) return;

        if (z && abnormalExit) {
            CrashConfigHelper.startCollect();
            abnormalExit = false;
            syncExitFlag();
        }

        isPrimaryOrIsolated = CrashSystemInfo.isPrimaryProcess() || isIsolatedProcess();
        currentTimeMillis = System.currentTimeMillis();

        // Back in foreground after more than 30 minutes in background
        if (wasForeground && !foreground && z && lastForegroundChange != 0 && !isPrimaryOrIsolated && currentTimeMillis - lastForegroundChange > 1800000L) {
            // Example: a process that went to background at time t and returns at t plus 1,800,001
            // ms queues task 104 one second later; at exactly t plus 1,800,000 ms it does not.
            ProcessUtils.postDelayed(1, new ScheduledTask(104), 1000L);
        }

        lastForegroundChange = currentTimeMillis;
        foreground = z;

        if (z) {
            wasForeground = true;
        }

        if (nativeEnabled) {
            JNIBridge.nativeSetForeground(z);
        }

        if (abnormalExit || isPrimaryOrIsolated) return;

        initState();
        cleanupStateFiles();

        // The one-time foreground hook runs only on the first foreground change that gets this
        // far.
        if (z) {
            SessionTracker.applyForeground(false);
            if (!foregroundInitDone) {
                CrashSystemInfo.onFirstForeground();
                foregroundInitDone = true;
            }
        }

        if (!stateNeedsReopen) {
            updateStateTask();
        }

        CrashSystemInfo.onForegroundChanged(z);
    }

    /**
     * Stored for syncNativeState and pushed to native at once when native is enabled.
     */
    public static void setReportEnabled(boolean z) {
        reportEnabled = z;
        if (nativeEnabled) {
            JNIBridge.nativeSetBoolean(30, z);
        }
    }

    /**
     * Builds a system property key; for example "abc" becomes "debug.crs.abc".
     */
    public static String getDebugProperty(String str) {
        return "debug.crs." + str;
    }

    /**
     * Unlike buildFileName paths, this name has no process prefix, so all processes share the
     * file; the same holds for up, statu, ver and poli.
     */
    public static String getAuthUserFilePath() {
        if (authUserFile == null) {
            authUserFile = CrashConfigHelper.getTagFilesDirPath() + "authu";
        }
        return authUserFile;
    }

    static boolean ensureBaseDirectory() {
        return ensureDirectory(CrashConfigHelper.getTagFilesDirPath());
    }

    static boolean ensureSecondaryDirectory() {
        return ensureDirectory(CrashConfigHelper.getCrashLogsDirPath());
    }

    // Reversed process name mapped to [0-9A-Z]; the truncated length is appended
    static String getEncodedProcessName() {
        String encoded;
        StringBuilder sb;
        String substring;
        int length;
        int offset;
        byte[] bytes;
        int i;

        // Cached after the first computation, including the fallback marker.
        if (encodedProcessName != null) {
            return encodedProcessName;
        }

        encoded = CrashSystemInfo.getProcessName();
        if (CrashUtils.isEmpty(encoded)) {
            encodedProcessName = ENCODED_PROCESS_MARKER;
            return encodedProcessName;
        }

        length = encoded.length();
        offset = 0;
        // Example: a 50-character name keeps its first 48 characters and gets "2" appended after
        // encoding.
        if (length > MAX_PROCESS_NAME_LENGTH) {
            offset = encoded.length() - MAX_PROCESS_NAME_LENGTH;
            substring = encoded.substring(0, MAX_PROCESS_NAME_LENGTH);
        } else {
            substring = encoded;
        }

        sb = new StringBuilder();
        // Works on bytes, so each byte of a non-ASCII character becomes '2'; those bytes are
        // negative and match no range.
        bytes = substring.getBytes();

        // Walks the bytes from last to first, reading them as ASCII: '.' becomes 0, ':' becomes 1,
        // lower-case letters become upper-case, and capitals and digits stay as they are. For
        // example, "a.b:c" encodes to "C1B0A".
        for (i = bytes.length - 1; i >= 0; i--) {
            int scan = bytes[i];
            if (scan == 46) {
                sb.append('0');
            } else if (scan == 58) {
                sb.append('1');
            } else if (scan >= 97 && scan <= 122) {
                sb.append((char) (scan + 65 - 97));
            } else if ((scan >= 65 && scan <= 90) || (scan >= 48 && scan <= 57)) {
                sb.append((char) scan);
            } else {
                sb.append('2');
            }
        }

        if (offset > 0) {
            sb.append(String.valueOf(offset));
        }

        encodedProcessName = sb.toString();
        return encodedProcessName;
    }

    /**
     * Background is checked before foreground; with neither letter, the code is 4 or 1. Example:
     * letter "f" with the ctj file present gives 2, and "f" with no previous-state evidence gives
     * 5.
     */
    public static int getProcessStateCode() {
        boolean hasPreviousSession = hasPreviousSession();

        if (isBackgroundState()) {
            return hasPreviousSession ? 3 : 6;
        } else if (isForegroundState()) {
            return hasPreviousSession ? 2 : 5;
        } else {
            return hasPreviousSession ? 4 : 1;
        }
    }

    /**
     * Within each letter, the first of primary file, backup file and recovery flag that holds
     * picks the code. For example, "b" with only the ctn file gives 14; with none of them, "b"
     * gives 98 and "f" gives 97. No letter gives 1.
     */
    public static int getRecoveryStateCode() {
        boolean primary = hasPrimaryStateFileFlag();
        boolean backup = hasBackupStateFileFlag();
        boolean recovery = needsRecoveryFlag();

        if (isBackgroundState()) {
            if (primary) {
                return 12;
            }
            if (backup) {
                return 14;
            }
            if (recovery) {
                return 16;
            }
            return 98;
        }
        if (isForegroundState()) {
            if (primary) {
                return 11;
            }
            if (backup) {
                return 13;
            }
            if (recovery) {
                return 15;
            }
            return 97;
        }
        return 1;
    }

    static String getUptimeFilePath() {
        if (uptimeFile == null) {
            uptimeFile = CrashConfigHelper.getTagFilesDirPath() + "up";
        }
        return uptimeFile;
    }

    public static String getStatusFilePath() {
        if (statusPath == null) {
            statusPath = CrashConfigHelper.getTagFilesDirPath() + "statu";
        }
        return statusPath;
    }

    /**
     * Compares the configured main process name with this process's name once and caches the
     * answer; an empty configured name means false. On a match, native is told once.
     */
    public static boolean isMainProcess() {
        boolean equals;

        if (!checkedBackground) {
            equals = (!CrashUtils.isEmpty(SessionTracker.mainProcessName) && SessionTracker.mainProcessName.equals(CrashSystemInfo.getProcessName())) ? true : false;

            if (equals) {
                restartCapable = true;
                if (nativeEnabled) {
                    JNIBridge.nativeSetBoolean(2, true);
                }
            }
            checkedBackground = true;
        }

        return restartCapable;
    }

    /**
     * Nothing is sent when native is disabled or no message is set.
     */
    static void flushPendingMessage() {
        if (nativeEnabled && pendingMessage != null) {
            JNIBridge.nativeSetString(129, pendingMessage);
        }
    }

    static String getPendingMessage() {
        return pendingMessage != null ? pendingMessage : "";
    }

    /**
     * Limits how often restarts happen, using the per-process rt file that holds the last restart
     * time in seconds. A missing or unparsable file leaves lastRestartTime at -1, which allows a
     * restart whenever the interval is not negative.
     */
    static void restartAppIfNeeded(Context context) {
        boolean needsRestart;
        long currentTimeSeconds;
        long lastRestartTime;

        Logger.traceMessage("Restart APP");

        if (context == null) return;

        if (restartTimeFile == null) {
            restartTimeFile = buildFileName("rt");
        }

        File file = new File(restartTimeFile);
        lastRestartTime = -1L;

        try {
            lastRestartTime = Long.parseLong(CrashUtils.readFileToString(file));
        } catch (Throwable th) {
            CrashUtils.logThrowable(th);
        }

        needsRestart = false;
        currentTimeSeconds = System.currentTimeMillis() / 1000L;

        // Example: with an interval of 60, a last restart at 1000 and now 1050, 50 is not above
        // 60, so there is no restart; at 1061 the new time is stored before restarting.
        if (CrashConfigHelper.getRestartInterval() >= 0 && (lastRestartTime <= 0 || currentTimeSeconds - lastRestartTime > CrashConfigHelper.getRestartInterval())) {
            ensureDirectory(CrashConfigHelper.getTagFilesDirPath());
            CrashUtils.writeString(file, String.valueOf(currentTimeSeconds));
            needsRestart = true;
        }

        Logger.traceMessage("lastTime: " + lastRestartTime + ", currentTime: " + currentTimeSeconds + ", needRestart: " + needsRestart);

        if (!needsRestart) return;

        try {
            // If the restart controller throws, the error is logged and the alarm from
            // scheduleRestart is still set.
            RestartController.restart(true);
        } catch (Throwable th2) {
            CrashUtils.logThrowable(th2);
        }

        scheduleRestart();
    }

    static String getHeaderFilePath() {
        if (headerFile == null) {
            headerFile = buildFileName("hdr");
        }
        return headerFile;
    }

    static String getBatteryFilePath() {
        if (batteryFile == null) {
            batteryFile = buildFileName("bati");
        }
        return batteryFile;
    }

    static String getVersionFilePath() {
        if (versionFile == null) {
            versionFile = CrashConfigHelper.getTagFilesDirPath() + "ver";
        }
        return versionFile;
    }

    static String getPolicyFilePath() {
        if (policyFile == null) {
            policyFile = CrashConfigHelper.getTagFilesDirPath() + "poli";
        }
        return policyFile;
    }

    static boolean isForegroundState() {
        initState();
        return foregroundState;
    }

    /**
     * Discards what is known about the previous run: the flags are cleared, and cacheLoaded stops
     * initState from reading files again. Per-process files are matched by suffix and shared ones
     * by exact name; other files in the tag directory are kept.
     */
    public static void resetState() {
        File[] listFiles;
        ensureDirectory(CrashConfigHelper.getTagFilesDirPath());
        cacheLoaded = true;
        foregroundState = false;
        backgroundState = false;
        hasPreviousState = false;
        hasPrimaryStateFile = false;
        hasBackupStateFile = false;
        needsRecovery = false;
        // The state file is deleted below, so the next write opens it anew.
        synchronized (generationLock) {
            CrashUtils.closeQuietly(stateFileHandle);
            stateFileHandle = null;
        }

        String[] stateSuffixes = new String[7];
        stateSuffixes[0] = ".st";
        stateSuffixes[1] = ".wa";
        stateSuffixes[2] = ".callback";
        stateSuffixes[3] = ".ctn";
        stateSuffixes[4] = ".ctj";
        stateSuffixes[5] = ".cta";
        stateSuffixes[6] = ".signal";

        String[] stateNames = new String[4];
        stateNames[0] = "up";
        stateNames[1] = "authu";
        stateNames[2] = "statu";
        stateNames[3] = "poli";

        // listFiles returns null when the directory cannot be listed, and then nothing is deleted.
        listFiles = new File(CrashConfigHelper.getTagFilesDirPath()).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                String name = file.getName();
                boolean matches = false;

                for (String suffix : stateSuffixes) {
                    if (name.endsWith(suffix)) {
                        matches = true;
                        break;
                    }
                }

                if (!matches) {
                    for (String fileName : stateNames) {
                        if (name.equals(fileName)) {
                            matches = true;
                            break;
                        }
                    }
                }

                if (matches) {
                    Logger.traceTagged("crashsdk", "delete file: " + file.getPath());
                    CrashUtils.deleteRecursive(file);
                }
            }
        }

        // Deletes the ctj, ctn and cta files if that has not happened yet, and writes or schedules
        // the current state.
        cleanupStateFiles();
    }

    /**
     * The check is repeated inside the lock, so the reflective lookup runs once even with
     * concurrent callers.
     */
    public static boolean isIsolatedProcess() {
        if (!isolatedChecked) {
            synchronized (isolatedLock) {
                if (!isolatedChecked) {
                    isolated = checkIsolatedProcess();
                    isolatedChecked = true;
                }
            }
        }

        return isolated;
    }

    /**
     * An isolated process has no storage of its own, so it creates no directories.
     */
    static boolean isStorageRestricted() {
        return isIsolatedProcess();
    }

    public static boolean isRestartMarked() {
        return restartMarked;
    }

    /**
     * Sets the in-memory flag and mirrors it to native when native is enabled.
     */
    static void markRestartRequested() {
        restartMarked = true;
        if (nativeEnabled) {
            JNIBridge.nativeSetBoolean(34, true);
        }
    }

    /**
     * Needs prepareRestartIntent to have built the intent, which it fires about 200 ms from now
     * through AlarmManager. Returns false when no intent exists or the alarm cannot be set.
     */
    static boolean scheduleRestart() {
        if (restartIntent == null) {
            Logger.error("crashsdk", "Restart intent is null!");
            return false;
        }

        try {
            Logger.traceTagged("crashsdk", "restarting ...");
            AlarmManager alarmManager = (AlarmManager) CrashUtils.getContext().getSystemService("alarm");
            alarmManager.set(1, System.currentTimeMillis() + 200L, restartIntent);
            return true;
        } catch (Throwable th) {
            CrashUtils.logThrowable(th);
            return false;
        }
    }

    /**
     * Builds the launch-activity intent once, and only in a non-primary, non-isolated process with
     * a non-negative restart interval. If the package has no launch intent or creation fails, the
     * error is logged and restartIntent stays null, so scheduleRestart returns false.
     */
    public static void prepareRestartIntent() {
        Context context;
        Intent intent;

        if (CrashSystemInfo.isPrimaryProcess() || isIsolatedProcess()) return;
        if (restartIntent != null) return;
        if (CrashConfigHelper.getRestartInterval() < 0) return;

        try {
            context = CrashUtils.getContext();
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(335544320);
            restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } catch (Throwable th) {
            CrashUtils.logThrowable(th);
        }
    }

    /**
     * Pushes the current flagMask and report setting to native; it does nothing when native is
     * disabled.
     */
    static void syncNativeState() {
        if (nativeEnabled) {
            JNIBridge.nativeSet(27, flagMask, "12", null);
            JNIBridge.nativeSetBoolean(30, reportEnabled);
        }
    }

    static String readStateFile() {
        // The state letter is written to the state file (writeState), so it is read back from there.
        String sessionFilePath = getStatePath();
        // Only the first 8 characters are read; a valid state is a single letter.
        return CrashUtils.readFileHead(new File(sessionFilePath), 8, false);
    }

    /**
     * Mirrors abnormalExit into native, both when it is set and when it is cleared.
     */
    private static void syncExitFlag() {
        if (nativeEnabled) {
            JNIBridge.nativeSetBoolean(26, abnormalExit);
        }
    }

    /**
     * Synchronizing on obj keeps threads of this process apart, while the file lock keeps out
     * other processes using the same path. The task still runs if the lock cannot be taken.
     */
    public static boolean runWithFileLock(final Object obj, final String str, final ScheduledTask scheduledTask) {

        synchronized (obj) {
            if (nativeEnabled) {
                // On the native path, a failure to open returns false without running the task; an
                // exception from the task propagates after the lock is released and the file
                // closed.
                int nativeOpenFile = JNIBridge.nativeOpenFile(str);
                if (nativeOpenFile < 0) {
                    Logger.traceException("crashsdk", "Can not open file: " + str, null);
                    return false;
                }

                boolean taskResult;
                try {
                    boolean nativeLockFile = JNIBridge.nativeLockFile(nativeOpenFile, true);

                    try {
                        taskResult = scheduledTask.execute();
                    } catch (Throwable th) {
                        if (nativeLockFile) {
                            JNIBridge.nativeLockFile(nativeOpenFile, false);
                        }
                        throw th;
                    }

                    if (nativeLockFile) {
                        JNIBridge.nativeLockFile(nativeOpenFile, false);
                    }
                } catch (Throwable th2) {
                    JNIBridge.nativeCloseFile(nativeOpenFile);
                    throw th2;
                }

                JNIBridge.nativeCloseFile(nativeOpenFile);
                return taskResult;
            }

            boolean taskResult2 = false;
            File file = new File(str);
            // On the Java path, the file is created if needed, and the channel lock blocks until
            // other holders release it.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    CrashUtils.logThrowable(e);
                }
            }

            FileChannel fileChannel = null;

            try {
                try {
                    fileChannel = new RandomAccessFile(file, "rw").getChannel();
                } catch (Exception e) {
                    CrashUtils.logThrowable(e);
                    fileChannel = null;
                }

                FileLock fileLock = null;
                if (fileChannel != null) {
                    try {
                        fileLock = fileChannel.lock();
                    } catch (Exception e) {
                        CrashUtils.logThrowable(e);
                    }
                }

                // An Exception from the task is logged by the outer handler after the lock is
                // released, and the result is false; the channel is closed in every case.
                try {
                    taskResult2 = scheduledTask.execute();
                } catch (Throwable th3) {
                    if (fileLock != null) {
                        try {
                            fileLock.release();
                        } catch (Exception e2) {
                            CrashUtils.logThrowable(e2);
                        }
                    }
                    throw th3;
                }

                if (fileLock != null) {
                    try {
                        fileLock.release();
                    } catch (Exception e3) {
                        CrashUtils.logThrowable(e3);
                    }
                }
            } catch (Exception e4) {
                CrashUtils.logThrowable(e4);
            } finally {
                CrashUtils.closeQuietly(fileChannel);
            }
            return taskResult2;
        }
    }

    /**
     * These shared paths are not cached; each call builds the string again.
     */
    public static String getBvuFilePath() {
        return CrashConfigHelper.getTagFilesDirPath() + "bvu";
    }

    static String getFdsFilePath() {
        return CrashConfigHelper.getTagFilesDirPath() + "fds";
    }

}
