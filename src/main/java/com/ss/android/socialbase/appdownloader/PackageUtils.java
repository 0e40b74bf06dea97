/*
 * Reads data about installed packages through the download component's PackageManager.
 * getVersionCode returns only the version code, while getAppInfo gathers the label, icon, APK
 * path, version and system flag into an AppInfo2 object. A missing package is reported as -1 or
 * null instead of an exception, after the stack trace is printed.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

/**
 * 应用包管理
 */
public final class PackageUtils {

    /**
     * 获取本机某一应用的 versionCode
     *
     * @param pkgName 应用包名
     * @return versionCode
     */
    public static int getVersionCode(String pkgName) {
        // Null, empty or whitespace-only names return -1 without asking PackageManager.
        if (isBlank(pkgName)) {
            return -1;
        }
        try {
            PackageInfo packageInfo = DownloadComponentManager.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            // -1 also stands for a package that is not installed, so callers cannot tell that case
            // apart from a blank name.
            return packageInfo != null ? packageInfo.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns null for a null PackageInfo. The label and icon are loaded through pm, sourceDir
     * gives the APK path, and isSystemApp is true when FLAG_SYSTEM is set in the application
     * flags.
     */
    private static AppInfo2 buildAppInfo(PackageManager pm, PackageInfo packageInfo) {
        if (packageInfo == null) return null;
        ApplicationInfo ai = packageInfo.applicationInfo;
        return new AppInfo2(
                packageInfo.packageName,
                ai.loadLabel(pm).toString(),
                ai.loadIcon(pm),
                ai.sourceDir,
                packageInfo.versionName,
                packageInfo.versionCode,
                (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
        );
    }

    /**
     * Unlike getVersionCode, this does not check the name for blankness; a package that is not
     * installed gives null, and so does a missing PackageManager.
     */
    public static AppInfo2 getAppInfo(final String pkgName) {
        try {
            PackageManager pm = DownloadComponentManager.getContext().getPackageManager();
            if (pm == null) return null;
            return buildAppInfo(pm, pm.getPackageInfo(pkgName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty string counts as blank because the loop never runs; the first character that is not
     * whitespace ends the scan.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0, len = str.length(); i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * A plain mutable holder that the constructor fills through its own setters, so any checks
     * added to a setter would also apply at construction.
     */
    public static class AppInfo2 {
        private Drawable icon;
        private String packageName;
        private String appName;
        private String sourcePath;
        private String versionName;
        private int versionCode;

        private boolean isSystemApp;

        public AppInfo2(String pkgName, String appName, Drawable icon, String sourcePath, String versionName, int versionCode, boolean isSystemApp) {
            setAppName(appName);
            setIcon(icon);
            setPackageName(pkgName);
            setSourcePath(sourcePath);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setSystemApp(isSystemApp);
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setSystemApp(boolean systemApp) {
            isSystemApp = systemApp;
        }

        public boolean isSystemApp() {
            return isSystemApp;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppName() {
            return appName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getSourcePath() {
            return sourcePath;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        @Override
        public String toString() {
            // A multi-line debug form with one field per line; the icon is shown through the
            // Drawable's own toString.
            return "{" + "\n" +
                    "  pkg name: " + getPackageName() + "\n" +
                    "  app icon: " + getIcon() + "\n" +
                    "  app name: " + getAppName() + "\n" +
                    "  app path: " + getSourcePath() + "\n" +
                    "  app v name: " + getVersionName() + "\n" +
                    "  app v code: " + getVersionCode() + "\n" +
                    "  is system: " + isSystemApp() +
                    '}';
        }
    }
}
