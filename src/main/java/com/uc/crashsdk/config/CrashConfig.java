/*
 * Holds crash-handling settings as public mutable fields whose defaults are set at declaration,
 * split into an older group and an m-prefixed group that are separate fields even where names and
 * defaults match. Callers configure an instance by assigning fields directly; the constructors
 * only keep the defaults, set the tag, or copy another instance. No field is final or
 * synchronized, so an instance changed on one thread and read on another needs outside
 * synchronization to be seen reliably.
 */
package com.uc.crashsdk.config;

/**
 * 崩溃处理配置
 */
public class CrashConfig {
    /**
     * Default label kept by the no-argument constructor; CrashConfig(String) replaces it, and
     * stores null as is if null is passed.
     */
    public String tag = "CrashSDK";

    /**
     * No constructor here gives this a value, so it stays null until a caller assigns it or it is
     * copied from a config where it was set.
     */
    public String uploadUrl = null;

    public String sdkVersion = null;

    public String channel = null;

    /**
     * A relative path written with a forward slash; mTagFilesFolderName starts with the same text,
     * but assigning one leaves the other unchanged.
     */
    public String tagsDir = "crashsdk/tags";

    public String logsDir = "crashsdk/logs";

    public String productName = null;

    /**
     * maxTags and maxTagCount both default to 20 but are distinct fields, and nothing in this
     * class keeps them equal.
     */
    public int maxTags = 20;

    public int maxLogs = 10;

    /**
     * The four numbered delays default to 1500, 3000, 500 and 1000, so their number order is not
     * their size order.
     */
    public int delayMs1 = 1500;

    public int delayMs2 = 3000;

    public int delayMs3 = 500;

    public int delayMs4 = 1000;

    public int timeoutMs = 60000;

    public int maxSize = 32000;

    public boolean enableNativeCrash = false;

    public boolean enableJavaCrash = true;

    public boolean enableAnr = true;

    public boolean enableDebug = false;

    public boolean enableUpload = false;

    public boolean enableLogCompress = true;

    public boolean enableStats = true;

    public boolean enableRestart = true;

    public String compressSuffix = ".gz";

    /**
     * 1048576 is 1024 * 1024; it is an int here while mMaxLogSize holds the same default as a
     * long, so assigning mMaxLogSize to this field needs an explicit narrowing cast.
     */
    public int maxLogFileSize = 1048576;

    /**
     * 819200 is 800 * 1024, which is 229376 (224 * 1024) below the maxLogFileSize default.
     */
    public int maxLogBytes = 819200;

    public int maxTagCount = 20;

    public int maxFileCount = 25;

    public int retryInterval = 3;

    public int retryCount = 6;

    public int exitCode = -1;

    public boolean enableCallbacks = true;

    public boolean enableHooks = false;

    public boolean enableSignal = false;

    public boolean enableTrace = false;

    public int maxStackDepth = 50;

    public int maxRetries = 3;

    public int queueSize = 15;

    public int batchSize = 10;

    public int cacheSeconds = 900;

    public int timeoutSeconds = 300;

    /**
     * 3145728 is 3 * 1024 * 1024; like the other byte totals below it is a long, so values past
     * Integer.MAX_VALUE (2147483647) fit without overflow.
     */
    public long maxCacheBytes = 3145728L;

    public long minFreeBytes = 0L;

    /**
     * 1572864 is 1.5 * 1024 * 1024, exactly half of the maxCacheBytes default.
     */
    public long maxTotalBytes = 1572864L;

    public long bufferSize = 16386L;

    public boolean enableMemoryDump = false;

    public boolean enableFileDump = false;

    public boolean enableNetwork = true;

    public boolean enableLocalCache = true;

    public int logLevel = 2;

    public boolean enableVerbose = false;

    public boolean enableProfile = false;

    public boolean enableDiagnostics = true;

    public boolean enableExtra = false;

    /*
     * The m* fields below are the ones CrashConfigHelper reads; mergeConfigFromBundle sets them by
     * these names. Where an older field above means the same, the default is the same.
     * mRestartInterval is in seconds; a negative value turns restart after a crash off.
     */
    public int mMaxFileCount = 25;
    public long mMaxLogSize = 1048576L;
    /**
     * mMaxCrashCount, mMaxAnrCount and the native, Java, tombstone and other counts all default to
     * 10, while mMaxTagCount among them defaults to 20.
     */
    public int mMaxCrashCount = 10;
    public int mMaxAnrCount = 10;
    public int mMaxTagCount = 20;
    public int mMaxNativeCount = 10;
    public int mMaxJavaCount = 10;
    public int mMaxTombstoneCount = 10;
    public int mMaxOtherCount = 10;
    public String mVersionName = null;
    public boolean mDebugMode = false;
    public boolean mCrashSdkEnabled = true;
    public boolean mReportEnabled = true;
    public boolean mRecordEnabled = true;
    public int mLogLevel = 2;
    public boolean mAnrRecordEnabled = true;
    public boolean mSyncNativeLog = false;
    public boolean mJavaCrashEnabled = true;
    /**
     * mNativeCrashFlag and mNativeCrashEnabled are two separate booleans, both false by default;
     * setting one does not set the other.
     */
    public boolean mNativeCrashFlag = false;
    public boolean mNativeCrashEnabled = false;
    public boolean mAnrEnabled = true;
    public boolean mRecordLaunch = false;
    public boolean mUploadEnabled = false;
    public boolean mSkipUpload = false;
    public boolean mMetricsEnabled = false;
    public boolean mStatReportEnabled = true;
    public boolean mDebugFlag = false;
    public boolean mCleanOldLogs = true;
    /**
     * The leading dot is part of the stored text, the same as in compressSuffix.
     */
    public String mZippedLogExtension = ".gz";
    public int mMaxRetry = 3;
    public int mMaxLogFolders = 10;
    public int mMaxSessions = 20;
    public int mMaxRecords = 50;
    public int mMaxDumps = 10;
    public int mMaxExtras = 10;
    /**
     * All three paths start null and, like every other field, are only set by direct assignment or
     * by copying.
     */
    public String mPrimaryPath = null;
    public String mSecondaryPath = null;
    public String mTertiaryPath = null;
    public int mMaxCrashDays = 7;
    public int mMaxCrashHours = 24;
    public String mTagFilesFolderName = "crashsdk/tags";
    public String mCrashLogsFolderName = "crashsdk/logs";
    public String mCustomLogsDir = null;
    public boolean mNativeOnly = false;
    public boolean mPrintStackInfo = true;
    public int mNativeLogLevel = 2;
    public boolean mDumpAllThreads = false;
    public int mLogcatLineCount = 500;
    /**
     * The native, Java and ANR size limits and mTraceMaxBytes all default to 819200, the same as
     * maxLogBytes, yet each is its own field and can be changed alone.
     */
    public int mNativeLogSizeLimit = 819200;
    public int mJavaLogSizeLimit = 819200;
    public int mAnrLogSizeLimit = 819200;
    public int mMaxUploadCount = 10;
    public int mLogcatMaxBytes = 32000;
    public int mTraceMaxBytes = 819200;
    public int mRestartInterval = -1;

    /**
     * Leaves every field at its declared default.
     */
    public CrashConfig() {
    }

    /**
     * Sets only tag; every other field keeps its declared default.
     */
    public CrashConfig(String tag) {
        this.tag = tag;
    }

    /**
     * Copies every field of source, one assignment each; all are primitives or Strings, and
     * Strings are immutable, so the new instance shares no mutable state with source. A null
     * source throws NullPointerException on the first read. A field added to the class must also
     * be copied here, or copies fall back to its declared default.
     */
    public CrashConfig(CrashConfig source) {
        this.tag = source.tag;
        this.uploadUrl = source.uploadUrl;
        this.sdkVersion = source.sdkVersion;
        this.channel = source.channel;
        this.tagsDir = source.tagsDir;
        this.logsDir = source.logsDir;
        this.productName = source.productName;
        this.maxTags = source.maxTags;
        this.maxLogs = source.maxLogs;
        this.delayMs1 = source.delayMs1;
        this.delayMs2 = source.delayMs2;
        this.delayMs3 = source.delayMs3;
        this.delayMs4 = source.delayMs4;
        this.timeoutMs = source.timeoutMs;
        this.maxSize = source.maxSize;
        this.enableNativeCrash = source.enableNativeCrash;
        this.enableJavaCrash = source.enableJavaCrash;
        this.enableAnr = source.enableAnr;
        this.enableDebug = source.enableDebug;
        this.enableUpload = source.enableUpload;
        this.enableLogCompress = source.enableLogCompress;
        this.enableStats = source.enableStats;
        this.enableRestart = source.enableRestart;
        this.compressSuffix = source.compressSuffix;
        this.maxLogFileSize = source.maxLogFileSize;
        this.maxLogBytes = source.maxLogBytes;
        // maxTotalBytes is copied here, out of declaration order; the order has no effect since
        // each line is an independent assignment, but it matters when checking that no field is
        // skipped.
        this.maxTotalBytes = source.maxTotalBytes;
        this.maxTagCount = source.maxTagCount;
        this.maxFileCount = source.maxFileCount;
        this.retryInterval = source.retryInterval;
        this.retryCount = source.retryCount;
        this.exitCode = source.exitCode;
        this.enableCallbacks = source.enableCallbacks;
        this.enableHooks = source.enableHooks;
        this.enableSignal = source.enableSignal;
        this.enableTrace = source.enableTrace;
        this.maxStackDepth = source.maxStackDepth;
        this.maxRetries = source.maxRetries;
        this.queueSize = source.queueSize;
        this.batchSize = source.batchSize;
        this.cacheSeconds = source.cacheSeconds;
        this.timeoutSeconds = source.timeoutSeconds;
        this.maxCacheBytes = source.maxCacheBytes;
        this.minFreeBytes = source.minFreeBytes;
        this.bufferSize = source.bufferSize;
        this.enableMemoryDump = source.enableMemoryDump;
        this.enableFileDump = source.enableFileDump;
        this.enableNetwork = source.enableNetwork;
        this.enableLocalCache = source.enableLocalCache;
        this.logLevel = source.logLevel;
        this.enableVerbose = source.enableVerbose;
        this.enableProfile = source.enableProfile;
        this.enableDiagnostics = source.enableDiagnostics;
        this.enableExtra = source.enableExtra;
        // The m-prefixed group follows, again one assignment per field, including the long
        // mMaxLogSize and the negative default of mRestartInterval, which pass through unchanged.
        this.mMaxFileCount = source.mMaxFileCount;
        this.mMaxLogSize = source.mMaxLogSize;
        this.mMaxCrashCount = source.mMaxCrashCount;
        this.mMaxAnrCount = source.mMaxAnrCount;
        this.mMaxTagCount = source.mMaxTagCount;
        this.mMaxNativeCount = source.mMaxNativeCount;
        this.mMaxJavaCount = source.mMaxJavaCount;
        this.mMaxTombstoneCount = source.mMaxTombstoneCount;
        this.mMaxOtherCount = source.mMaxOtherCount;
        this.mVersionName = source.mVersionName;
        this.mDebugMode = source.mDebugMode;
        this.mCrashSdkEnabled = source.mCrashSdkEnabled;
        this.mReportEnabled = source.mReportEnabled;
        this.mRecordEnabled = source.mRecordEnabled;
        this.mLogLevel = source.mLogLevel;
        this.mAnrRecordEnabled = source.mAnrRecordEnabled;
        this.mSyncNativeLog = source.mSyncNativeLog;
        this.mJavaCrashEnabled = source.mJavaCrashEnabled;
        this.mNativeCrashFlag = source.mNativeCrashFlag;
        this.mNativeCrashEnabled = source.mNativeCrashEnabled;
        this.mAnrEnabled = source.mAnrEnabled;
        this.mRecordLaunch = source.mRecordLaunch;
        this.mUploadEnabled = source.mUploadEnabled;
        this.mSkipUpload = source.mSkipUpload;
        this.mMetricsEnabled = source.mMetricsEnabled;
        this.mStatReportEnabled = source.mStatReportEnabled;
        this.mDebugFlag = source.mDebugFlag;
        this.mCleanOldLogs = source.mCleanOldLogs;
        this.mZippedLogExtension = source.mZippedLogExtension;
        this.mMaxRetry = source.mMaxRetry;
        this.mMaxLogFolders = source.mMaxLogFolders;
        this.mMaxSessions = source.mMaxSessions;
        this.mMaxRecords = source.mMaxRecords;
        this.mMaxDumps = source.mMaxDumps;
        this.mMaxExtras = source.mMaxExtras;
        this.mPrimaryPath = source.mPrimaryPath;
        this.mSecondaryPath = source.mSecondaryPath;
        this.mTertiaryPath = source.mTertiaryPath;
        this.mMaxCrashDays = source.mMaxCrashDays;
        this.mMaxCrashHours = source.mMaxCrashHours;
        this.mTagFilesFolderName = source.mTagFilesFolderName;
        this.mCrashLogsFolderName = source.mCrashLogsFolderName;
        this.mCustomLogsDir = source.mCustomLogsDir;
        this.mNativeOnly = source.mNativeOnly;
        this.mPrintStackInfo = source.mPrintStackInfo;
        this.mNativeLogLevel = source.mNativeLogLevel;
        this.mDumpAllThreads = source.mDumpAllThreads;
        this.mLogcatLineCount = source.mLogcatLineCount;
        this.mNativeLogSizeLimit = source.mNativeLogSizeLimit;
        this.mJavaLogSizeLimit = source.mJavaLogSizeLimit;
        this.mAnrLogSizeLimit = source.mAnrLogSizeLimit;
        this.mMaxUploadCount = source.mMaxUploadCount;
        this.mLogcatMaxBytes = source.mLogcatMaxBytes;
        this.mTraceMaxBytes = source.mTraceMaxBytes;
        this.mRestartInterval = source.mRestartInterval;
    }
}
