package com.ss.android.downloadlib.cleanspace;

/**
 * What AppUtils.checkInstalledVersion found for a package: not installed, installed, or installed
 * in a version older than the one asked for.
 */
public class InstalledAppStatus {
    public static final int STATUS_NOT_INSTALLED = 0;
    public static final int STATUS_INSTALLED = 1;
    public static final int STATUS_VERSION_TOO_LOW = 2;

    private int status = STATUS_NOT_INSTALLED;
    private int versionCode;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Installed in a version that satisfies the request.
     */
    public boolean isInstalled() {
        return status == STATUS_INSTALLED;
    }
}
