package com.uc.crashsdk.config;

/**
 * 崩溃处理配置
 */
public class CrashConfig {
    public String tag = "CrashSDK";

    /**
     * This stays null until set, as do sdkVersion, channel and productName.
     */
    public String uploadUrl = null;

    public String sdkVersion = null;

    public String channel = null;

    public String tagsDir = "crashsdk/tags";

    public String logsDir = "crashsdk/logs";

    public String productName = null;

    public int maxTags = 20;

    public int maxLogs = 10;

    /**
     * The delayMs fields are in milliseconds.
     */
    public int delayMs1 = 1500;

    public int delayMs2 = 3000;

    public int delayMs3 = 500;

    public int delayMs4 = 1000;

    /**
     * 60000 ms is one minute.
     */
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
     * 1048576 bytes is 1 MiB.
     */
    public int maxLogFileSize = 1048576;

    /**
     * 819200 bytes is 800 KiB, which is below maxLogFileSize.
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

    /**
     * 900 seconds is 15 minutes.
     */
    public int cacheSeconds = 900;

    /**
     * 300 seconds is 5 minutes.
     */
    public int timeoutSeconds = 300;

    /**
     * 3145728 bytes is 3 MiB.
     */
    public long maxCacheBytes = 3145728L;

    public long minFreeBytes = 0L;

    /**
     * 1572864 bytes is 1.5 MiB, which is half of maxCacheBytes.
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

    public CrashConfig() {
    }

    /**
     * Only tag is set here; every other field keeps its default.
     */
    public CrashConfig(String tag) {
        this.tag = tag;
    }

    /**
     * Copies every field one by one. A new field must be added here too, or the copy silently gets
     * its default. A null source throws NullPointerException.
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
        // This is not in declaration order, but each field is still copied exactly once.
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
    }
}
