/*
 * Holds the settings passed to the SDK at start-up: the app id and key from the constructor, plus
 * app and device fields read through getters. Only autoStart, the mode flag, the listener and
 * deviceId have setters here, so the other fields keep their Java defaults. setMode passes its
 * value to AppLogHelper and leaves this object's mode field unchanged.
 */
package com.bytedance.embedapplog;

import androidx.annotation.NonNull;

public class InitConfig {
    private String appId;
    private String appKey;
    private String appName;
    private String channel;
    private String versionName;
    private String region;
    /**
     * Stays 0 until setModeFlag stores 1 or 2; getMode returns this field.
     */
    private int mode = 0;
    private ResultCallback encryptor;
    private String os;
    private String language;
    private String packageName;
    private String model;
    private String appVersion;
    private int versionCode;
    private int updateVersionCode;
    private int manifestVersionCode;
    private String osVersion;
    private String buildSerial;
    private String brand;
    private String abi;
    private String manufacturer;
    private IdentifierSource listener;
    private String deviceId;
    private boolean debugMode;
    /**
     * Defaults to true, so auto start stays on unless setAutoStart(false) is called.
     */
    private boolean autoStart = true;

    public InitConfig(@NonNull String appId, @NonNull String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }


    /**
     * Returns this for chaining; the value goes only to AppLogHelper.setMode, so getMode does not
     * reflect it.
     */
    public InitConfig setMode(int mode) {
        AppLogHelper.setMode(mode);
        return this;
    }

    @NonNull
    public InitConfig setModeFlag(boolean single) {
        // true gives 1 and false gives 2, so after this call mode is never 0.
        mode = single ? 1 : 2;
        return this;
    }

    public void setEnableLog(boolean enableLog) {
    }


    public String getAppVersion() {
        return appVersion;
    }


    public void setListener(IdentifierSource listener) {
        this.listener = listener;
    }

    /**
     * Stored as given and returned by getDeviceId.
     */
    public void setDeviceId(String udId) {
        deviceId = udId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getRegion() {
        return this.region;
    }


    public int getMode() {
        return this.mode;
    }


    public ResultCallback getEncryptor() {
        return this.encryptor;
    }


    public String getOs() {
        return this.os;
    }

    public String getLanguage() {
        return this.language;
    }


    public String getPackageName() {
        return this.packageName;
    }


    public String getModel() {
        return this.model;
    }


    public int getUpdateVersionCode() {
        return this.updateVersionCode;
    }


    public int getVersionCode() {
        return this.versionCode;
    }


    public int getManifestVersionCode() {
        return this.manifestVersionCode;
    }


    public String getOsVersion() {
        return this.osVersion;
    }


    public String getBuildSerial() {
        return this.buildSerial;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getAbi() {
        return this.abi;
    }


    public boolean isAutoStart() {
        return autoStart;
    }


    public String getManufacturer() {
        return this.manufacturer;
    }


    public String getDeviceId() {
        return deviceId;
    }


    public IdentifierSource getListener() {
        return listener;
    }
}
