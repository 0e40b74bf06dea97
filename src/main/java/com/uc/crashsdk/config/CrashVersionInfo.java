/*
 * Holds version strings in two parallel sets of three, all null by default, with a field-by-field
 * copy constructor.
 */
package com.uc.crashsdk.config;

/**
 * 版本信息
 */
public class CrashVersionInfo {
    public String versionName = null;

    public String versionCode = null;

    public String buildId = null;

    /**
     * The fields CrashConfigHelper reads; buildVersionInfoFromBundle sets them by these names.
     */
    public String mVersion = null;

    public String mSubVersion = null;

    public String mBuildId = null;

    public CrashVersionInfo() {
    }

    /**
     * Copies all six fields; Strings are immutable, so the copy is independent, and a null source
     * throws NullPointerException.
     */
    public CrashVersionInfo(CrashVersionInfo source) {
        this.versionName = source.versionName;
        this.versionCode = source.versionCode;
        this.buildId = source.buildId;
        this.mVersion = source.mVersion;
        this.mSubVersion = source.mSubVersion;
        this.mBuildId = source.mBuildId;
    }
}
