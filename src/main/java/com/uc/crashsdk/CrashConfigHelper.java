/*
 * Holds the SDK's active CrashConfig and CrashVersionInfo in static fields and answers the rest of
 * the SDK's questions about limits, feature switches, version strings and log directories. init
 * must run first: it stores copies of the caller's objects, raises limits to match the device
 * crash level and creates the directories. Most getters read the stored config directly and throw
 * NullPointerException before init; isLoggingEnabled, isConfigMissingOrFlag and isJavaCrashEnabled
 * are the exceptions. The report* methods then push the stored values and derived paths into
 * native code through JNIBridge, and the merge/build helpers produce new config objects from a
 * Bundle without changing the stored ones.
 */
package com.uc.crashsdk;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.uc.crashsdk.config.CrashConfig;
import com.uc.crashsdk.config.CrashVersionInfo;
import com.uc.crashsdk.util.CrashUtils;
import com.uc.crashsdk.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

public class CrashConfigHelper {
    /**
     * Set only by init, to a private copy, so later changes to the caller's CrashConfig object
     * have no effect here.
     */
    private static CrashConfig config;
    /**
     * The three paths below are built on first use and then reused; nothing resets them, so a
     * later change to config would not move them.
     */
    private static String crashLogsDirPath;
    private static String rootDirPath;
    private static String tagFilesDirPath;
    /**
     * Null means the dex CRC has not been read yet; after a failure it becomes "" and no new
     * attempt is made.
     */
    private static String uniqueBuildId;
    private static CrashVersionInfo versionInfo;
    private static final boolean assertionsDisabled = true;

    static int getMaxFileCount() {
        return config.mMaxFileCount;
    }

    static long getMaxLogSize() {
        return config.mMaxLogSize;
    }

    static int getMaxCrashCount() {
        return config.mMaxCrashCount;
    }

    static int getMaxAnrCount() {
        return config.mMaxAnrCount;
    }

    static int getMaxTagCount() {
        return config.mMaxTagCount;
    }

    static int getMaxNativeCount() {
        return config.mMaxNativeCount;
    }

    static int getMaxJavaCount() {
        return config.mMaxJavaCount;
    }

    static int getMaxTombstoneCount() {
        return config.mMaxTombstoneCount;
    }

    static int getMaxOtherCount() {
        return config.mMaxOtherCount;
    }

    public static String getVersionName() {
        return config.mVersionName;
    }

    /**
     * Safe before init, since Logger asks at any time.
     */
    public static boolean isLoggingEnabled() {
        return config != null && config.mDebugMode;
    }

    /**
     * Seconds that must pass between two restarts after a crash; negative turns restarts off.
     */
    static int getRestartInterval() {
        return config.mRestartInterval;
    }

    /**
     * Collection starts again after an abnormal exit that the process survived: the log and tag
     * directories are made sure of, as in init.
     */
    static void startCollect() {
        if (!CrashStateManager.isStorageRestricted()) {
            try {
                ensureDirectories();
            } catch (Throwable th) {
                CrashUtils.logException(th);
            }
        }
    }

    public static boolean isDebugMode() {
        return config.mDebugMode;
    }

    static boolean isCrashSdkEnabled() {
        return config.mCrashSdkEnabled;
    }

    static boolean isReportEnabled() {
        return config.mReportEnabled;
    }

    static boolean isRecordEnabled() {
        return config.mRecordEnabled;
    }

    static int getLogLevel() {
        return config.mLogLevel;
    }

    static boolean isAnrRecordEnabled() {
        return config.mAnrRecordEnabled;
    }

    /**
     * Answers true when init has not run yet, as well as when the sync-native-log option is on.
     */
    static boolean isConfigMissingOrFlag() {
        return config == null || config.mSyncNativeLog;
    }

    /**
     * Also true before init, so Java crash handling counts as on until a config says otherwise.
     */
    public static boolean isJavaCrashEnabled() {
        return config == null || config.mJavaCrashEnabled;
    }

    static boolean isNativeCrashEnabledFlag() {
        return config.mNativeCrashFlag;
    }

    public static boolean isNativeCrashEnabled() {
        return config.mNativeCrashEnabled;
    }

    public static boolean isAnrEnabled() {
        return config.mAnrEnabled;
    }

    public static boolean isLaunchRecorded() {
        return config.mRecordLaunch;
    }

    static boolean isUploadEnabled() {
        return config.mUploadEnabled;
    }

    static boolean isSkipUpload() {
        return config.mSkipUpload;
    }

    static boolean isMetricsEnabled() {
        return config.mMetricsEnabled;
    }

    static boolean isStatReportEnabled() {
        return config.mStatReportEnabled;
    }

    static boolean isDebugFlag() {
        return config.mDebugFlag;
    }

    static boolean shouldCleanOldLogs() {
        return config.mCleanOldLogs;
    }

    static String getZippedLogExtension() {
        return config.mZippedLogExtension;
    }

    static int getMaxRetry() {
        return config.mMaxRetry;
    }

    static int getMaxLogFolders() {
        return config.mMaxLogFolders;
    }

    static int getMaxSessions() {
        return config.mMaxSessions;
    }

    static int getMaxRecords() {
        return config.mMaxRecords;
    }

    static int getMaxDumps() {
        return config.mMaxDumps;
    }

    static int getMaxExtras() {
        return config.mMaxExtras;
    }

    static String getTagFilesFolderName() {
        return config.mPrimaryPath;
    }

    static int getMaxCrashDays() {
        return config.mMaxCrashDays;
    }

    static int getMaxCrashHours() {
        return config.mMaxCrashHours;
    }

    public static String getVersion() {
        // An empty configured version falls back to SessionTracker's default; otherwise
        // underscores become dashes, so "1_2_0" is reported as "1-2-0".
        return CrashUtils.isEmpty(versionInfo.mVersion) ? SessionTracker.getDefaultVersion() : replaceUnderscores(versionInfo.mVersion);
    }

    public static String getSubVersion() {
        return CrashUtils.isEmpty(versionInfo.mSubVersion) ? "release" : versionInfo.mSubVersion;
    }

    // Uses the CRC of classes.dex inside the APK as a build id.
    private static String getDexCrcBuildId() {
        // The cached value is returned even when it is "", so a failed read is not repeated.
        if (uniqueBuildId != null) {
            return uniqueBuildId;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(CrashUtils.getSourceDir());
            // The id is the CRC32 that the APK's zip directory records for classes.dex, in hex. If
            // that entry is missing, getEntry returns null, and the resulting exception is caught
            // below and gives "".
            uniqueBuildId = Long.toHexString(zipFile.getEntry("classes.dex").getCrc());
            Logger.traceTagged("crashsdk", "version unique build id: " + uniqueBuildId);
        } catch (Throwable th) {
            uniqueBuildId = "";
            CrashUtils.logException(th);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable th2) {
                }
            }
        }
        return uniqueBuildId;
    }

    public static String getTagFilesDirPath() {
        if (tagFilesDirPath == null) {
            // Joins the data directory, the tag folder name and a trailing separator; with data
            // dir "/d" and folder "t" the result is "/d/t/".
            tagFilesDirPath = CrashUtils.getDataDir() + File.separatorChar + config.mTagFilesFolderName + File.separatorChar;
        }
        return tagFilesDirPath;
    }

    public static String getBuildId() {
        return CrashUtils.isEmpty(versionInfo.mBuildId) ? getDexCrcBuildId() : replaceUnderscores(versionInfo.mBuildId);
    }

    static String getCrashLogsDirPath() {
        if (crashLogsDirPath == null) {
            crashLogsDirPath = CrashUtils.getDataDir() + File.separatorChar + config.mCrashLogsFolderName + File.separatorChar;
        }
        return crashLogsDirPath;
    }

    static String getRootDirPath() {
        if (rootDirPath == null) {
            // A custom directory wins. It is trimmed and given a trailing separator, so " /x/logs
            // " becomes "/x/logs/".
            if (!CrashUtils.isEmpty(config.mCustomLogsDir)) {
                rootDirPath = config.mCustomLogsDir.trim();
                if (!rootDirPath.endsWith(File.separator)) {
                    rootDirPath += File.separator;
                }
            } else {
                // When storage is restricted, "/sdcard" is used without asking Environment. It is
                // also the fallback if that call throws.
                String sdcardPath = CrashStateManager.isStorageRestricted() ? "/sdcard" : null;
                if (sdcardPath == null) {
                    try {
                        sdcardPath = Environment.getExternalStorageDirectory().getPath();
                    } catch (Throwable th) {
                        CrashUtils.logException(th);
                        sdcardPath = "/sdcard";
                    }
                }
                // The crash-logs folder name is reused under external storage, so the default root
                // is, for example, "/sdcard/<crash logs folder>/".
                rootDirPath = sdcardPath + File.separatorChar + config.mCrashLogsFolderName + File.separatorChar;
            }
        }
        return rootDirPath;
    }

    /**
     * With no base config, starts from a copy of the active config, or from defaults before init,
     * so the active config itself is not modified. Each bundle key is matched by name against the
     * public fields and assigned by reflection, and keys that match no field are ignored. A value
     * of the wrong type raises IllegalArgumentException naming the expected and given classes.
     */
    public static CrashConfig mergeConfigFromBundle(CrashConfig orig, Bundle bundle) {
        if (orig == null) {
            orig = config == null ? new CrashConfig() : new CrashConfig(config);
        }
        Field[] fields = orig.getClass().getFields();
        for (String str : bundle.keySet()) {
            for (Field field : fields) {
                if (field.getName().equals(str)) {
                    Object obj = bundle.get(str);
                    try {
                        field.set(orig, obj);
                    } catch (Exception e) {
                        CrashUtils.logException(e);
                        throw new IllegalArgumentException("Field " + str + " must be a " + field.getType().getName() + ", but give a " + (obj != null ? obj.getClass().getName() : "(null)"));
                    }
                }
            }
        }
        return orig;
    }

    private static void syncNativeTagFiles() {
        // Skipped while native support is off; reportNativeState calls this again once native code
        // is configured.
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeSet(24, 1L, SessionTracker.crashVersion, null);
        }
    }

    public static CrashVersionInfo buildVersionInfoFromBundle(Bundle bundle) {
        // Starts from a copy of the active version info, so keys that are absent or empty keep
        // their current values.
        CrashVersionInfo newVersionInfo = versionInfo == null ? new CrashVersionInfo() : new CrashVersionInfo(versionInfo);
        String str = bundle.getString("mVersion");
        if (!CrashUtils.isEmpty(str)) {
            newVersionInfo.mVersion = str;
        }
        String str2 = bundle.getString("mSubVersion");
        if (!CrashUtils.isEmpty(str2)) {
            newVersionInfo.mSubVersion = str2;
        }
        String str3 = bundle.getString("mBuildId");
        if (!CrashUtils.isEmpty(str3)) {
            newVersionInfo.mBuildId = str3;
        }
        // Unlike the fields above, "crver" takes effect at once: it is written to the shared
        // SessionTracker.crashVersion and pushed to native code, even if the returned object is
        // never applied.
        String str4 = bundle.getString("crver");
        if (!CrashUtils.isEmpty(str4)) {
            SessionTracker.crashVersion = str4;
            syncNativeTagFiles();
        }
        return newVersionInfo;
    }

    static void ensureDirectories() {
        // Secondary directory first, then base. The root log directory is created only when
        // metrics are enabled.
        CrashStateManager.ensureSecondaryDirectory();
        CrashStateManager.ensureBaseDirectory();
        if (config.mMetricsEnabled) {
            File rootDir = new File(getRootDirPath());
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
        }
    }

    private static String replaceUnderscores(String str) {
        // The "_" pattern has no regex metacharacters, so replaceAll acts as a plain replace; null
        // and strings without underscores are returned unchanged.
        return (str == null || !str.contains("_")) ? str : str.replaceAll("_", "-");
    }

    public static void checkConfig(CrashConfig config2) {
        if (!assertionsDisabled && config2.mTagFilesFolderName == null) {
            throw new AssertionError();
        }
        if (!assertionsDisabled && config2.mCrashLogsFolderName == null) {
            throw new AssertionError();
        }
        // Both folders are resolved under the same data directory, so equal names would make tag
        // files and crash logs share one directory.
        if (config2.mTagFilesFolderName.equals(config2.mCrashLogsFolderName)) {
            throw new IllegalArgumentException("mTagFilesFolderName and mCrashLogsFolderName can not be set to the same!");
        }
    }

    public static void init(CrashConfig config2, CrashVersionInfo versionInfo2) {
        // Copies are stored before applyCrashLevelDefaults edits them, so the caller's objects
        // stay as passed. ensureDirectories reads config, so it must come after this assignment.
        config = new CrashConfig(config2);
        applyCrashLevelDefaults(config);
        versionInfo = new CrashVersionInfo(versionInfo2);
        if (!CrashStateManager.isStorageRestricted()) {
            try {
                // A failure to create directories is logged rather than thrown, so init still
                // completes.
                ensureDirectories();
            } catch (Throwable th) {
                CrashUtils.logException(th);
            }
        }
    }

    /**
     * Pushes feature switches, limits, session state and the pending message to native code. It
     * reads config, so it needs init to have run, and it ends by telling CrashUtils that native
     * configuration is done.
     */
    public static void reportNativeState() {
        JNIBridge.setFlag(23, isAnrEnabled());
        if (CrashStateManager.isRestartMarked()) {
            JNIBridge.setFlag(34, true);
        }
        if (CrashSystemInfo.needsNativeWorkaround()) {
            JNIBridge.setFlag(1, true);
        }
        JNIBridge.setNumber(10, config.mMaxOtherCount);
        JNIBridge.nativeCmd(3, config.mNativeLogLevel, null, null);
        JNIBridge.nativeSetForeground(CrashStateManager.isInForeground());
        JNIBridge.setFlag(2, CrashStateManager.isMainProcess());
        SessionTracker.syncNativeSessionState();
        SessionTracker.syncNativeProcessState();
        SessionTracker.syncNativeLaunchState();
        SessionTracker.syncNativeExtraState();
        JNIBridge.setString(113, SessionTracker.sessionUuid);
        JNIBridge.runCommand(1);
        JNIBridge.setNumber(22, config.mMaxFileCount);
        JNIBridge.setString(122, SessionTracker.getDefaultVersion());
        JNIBridge.setNumber(33, SessionTracker.getSessionFlags());
        syncNativeTagFiles();
        CrashStateManager.syncNativeState();
        CrashStateManager.flushPendingMessage();
        CrashUtils.onNativeConfigured();
    }

    /**
     * Hands native code the directory names, the resolved root path, app and process identity,
     * version strings and device details. Build id resolution may open the APK here the first
     * time.
     */
    public static void reportEnvironmentInfo() {
        JNIBridge.setString(103, CrashUtils.getDataDir());
        JNIBridge.setString(104, config.mTagFilesFolderName);
        JNIBridge.setString(105, config.mCrashLogsFolderName);
        JNIBridge.setString(106, getRootDirPath());
        JNIBridge.setString(107, CrashSystemInfo.getAppIdentifier());
        JNIBridge.setString(108, CrashStateManager.getEncodedProcessName());
        JNIBridge.setString(109, getVersion());
        JNIBridge.setString(110, getSubVersion());
        JNIBridge.setString(111, getBuildId());
        JNIBridge.setString(112, "200403192109");
        JNIBridge.setString(116, Build.MODEL);
        JNIBridge.setString(117, Build.VERSION.RELEASE);
        JNIBridge.setString(118, CrashSystemInfo.getDeviceInfo());
        JNIBridge.setFlag(5, config.mPrintStackInfo);
        JNIBridge.setFlag(6, config.mDumpAllThreads);
        JNIBridge.setNumber(7, config.mLogcatLineCount);
        JNIBridge.setString(100, config.mSecondaryPath);
        JNIBridge.setString(101, config.mTertiaryPath);
        JNIBridge.setString(102, config.mVersionName);
    }

    /**
     * Passes size limits, per-type switches and the API level to native code. Code 3 carries the
     * debug flag as 0 or 1 together with the zipped-log extension.
     */
    public static void reportRuntimeInfo() {
        JNIBridge.setFlag(11, isConfigMissingOrFlag());
        JNIBridge.setFlag(12, config.mMetricsEnabled);
        JNIBridge.setNumber(13, config.mMaxLogFolders);
        JNIBridge.setNumber(14, config.mMaxRecords);
        JNIBridge.setNumber(15, config.mNativeLogSizeLimit);
        JNIBridge.setNumber(16, config.mJavaLogSizeLimit);
        JNIBridge.setNumber(31, config.mAnrLogSizeLimit);
        JNIBridge.setFlag(18, isJavaCrashEnabled());
        JNIBridge.setNumber(20, Build.VERSION.SDK_INT);
        JNIBridge.setFlag(21, config.mNativeOnly);
        JNIBridge.setNumber(32, config.mMaxUploadCount);
        JNIBridge.setNumber(8, config.mLogcatMaxBytes);
        JNIBridge.setNumber(9, config.mTraceMaxBytes);
        JNIBridge.nativeSet(3, config.mDebugFlag ? 1L : 0L, config.mZippedLogExtension, null);
        JNIBridge.setNumber(4, config.mMaxCrashDays);
        JNIBridge.setString(119, Build.FINGERPRINT);
    }

    // Validates the config and raises limits according to the device's crash level.
    private static void applyCrashLevelDefaults(CrashConfig config2) {
        // A null extension becomes "" so the equals check below cannot throw. It is the caller's
        // copy that is normalized.
        if (config2.mZippedLogExtension == null) {
            config2.mZippedLogExtension = "";
        }
        if (config2.mZippedLogExtension.equals(".tmp")) {
            throw new IllegalArgumentException("mZippedLogExtension can not be '.tmp'!");
        }
        // Enabling upload overrides mSkipUpload, so the two cannot both be on.
        if (config2.mUploadEnabled) {
            config2.mSkipUpload = false;
        }
        // Native-only mode turns off stack printing.
        if (config2.mNativeOnly) {
            config2.mPrintStackInfo = false;
        }
        // The levels are cumulative: level 1 raises the limits, level 2 also turns on launch
        // recording and the SDK, level 3 also turns on metrics, native log syncing and Java crash
        // capture. A level of 0 or below leaves the caller's values as they are.
        long crashLevel = CrashSystemInfo.getCrashLevel();
        if (crashLevel >= 1) {
            config2.mMaxRecords = 200;
            config2.mMaxRetry = 100;
            // 268435456 is 256 × 1024 × 1024 bytes, that is 256 MiB.
            config2.mMaxLogSize = 268435456L;
            config2.mMaxCrashCount = 2000;
            config2.mMaxAnrCount = 2000;
            config2.mMaxTagCount = 100;
            config2.mMaxUploadCount = 100;
            config2.mLogLevel = 2;
            if (crashLevel >= 2) {
                config2.mRecordLaunch = true;
                config2.mCrashSdkEnabled = true;
                if (crashLevel >= 3) {
                    config2.mMetricsEnabled = true;
                    config2.mSyncNativeLog = true;
                    config2.mJavaCrashEnabled = true;
                }
            }
        }
    }

    /**
     * True when at least one of the three configured paths is non-empty.
     */
    static boolean hasAnyPathSet() {
        return CrashUtils.isNotEmpty(config.mPrimaryPath) || CrashUtils.isNotEmpty(config.mSecondaryPath) || CrashUtils.isNotEmpty(config.mTertiaryPath);
    }
}
