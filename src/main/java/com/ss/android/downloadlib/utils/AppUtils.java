/*
 * Static helpers for the download layer. They query the package manager about installed apps and
 * APK archives, compare versions and signatures, measure storage, build launch intents, and wrap
 * JSON and error-reporting calls. Several helpers use the shared context, settings, validator or
 * monitor from DownloadGlobals, so those must be set up before the helpers are called. Where a
 * lookup catches its failure, it returns a sentinel such as null, false, -1, -2 or the caller's
 * default, so callers check return values rather than catching exceptions. checkInstalledVersion,
 * isVersionSatisfied and compareVersion form the version path that isDownloadInstalled relies on.
 */
package com.ss.android.downloadlib.utils;

import app.update.sdk.download.api.util.JsonUtils;
import app.download.builder.api.DownloadTaskInfo;
import download.log.DownloadLogger;
import app.download.callback.Validator;
import app.download.model.DownloadInfoImpl;
import download.util.DownloadDbUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.downloadlib.cleanspace.InstalledAppStatus;
import com.ss.android.socialbase.appdownloader.ApkInstallHelper;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    private static Object[] EMPTY_ARGS = new Object[0];
    private static Object[] cachedArgs = new Object[73];

    
    /**
     * Parses an APK file that need not be installed. Returns null for a null context, an empty
     * path, an unparsable archive or a failure while loading the icon.
     */
    public static Drawable loadApkIcon(Context context, String filePath) {
        if (context != null && !TextUtils.isEmpty(filePath)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, 0);

            if (packageInfo == null) {
                return null;
            }

            // Info read from an archive has no install location, so both source dirs are pointed
            // at the file; without this, loadIcon cannot reach the APK's own resources.
            final ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            try {
                return appInfo.loadIcon(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Target SDK of the calling app itself, or 0 if its own package info cannot be read.
     */
    public static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;

        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            targetSdkVersion = applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return targetSdkVersion;
    }

    
    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.75 is 27.5, plus 0.5 gives 28.
     */
    public static int dp2px(Context context, final float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5F);
    }

    
    // Returns 1, 0 or -1; -2 if a version is empty or not numeric
    public static int compareVersion(String v1, String v2) {
        try {
            if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
                return -2;
            }

            // Identical strings return early, so equal but non-numeric versions such as "beta"
            // give 0 instead of -2.
            if (v1.equals(v2)) {
                return 0;
            }

            String[] arr1 = v1.split("\\.");
            String[] arr2 = v2.split("\\.");
            // Parts are compared numerically pair by pair up to the shorter length, and the first
            // unequal pair decides. So "1.10" beats "1.9", because 10 - 9 > 0.
            int len = Math.min(arr1.length, arr2.length);
            int diff = 0;
            int index = 0;

            for (; index < len; ++index) {
                diff = Integer.parseInt(arr1[index]) - Integer.parseInt(arr2[index]);
                if (diff != 0) {
                    break;
                }
            }

            if (diff == 0) {

                for (int i = index; i < arr1.length; ++i) {

                    if (Integer.parseInt(arr1[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = index; i < arr2.length; ++i) {

                    if (Integer.parseInt(arr2[i]) > 0) {
                        return -1;
                    }
                }

                return 0;
            }

            return diff > 0 ? 1 : -1;
        } catch (Exception e) {
            return -2;
        }
    }

    
    /**
     * Measures the primary external storage; defaultValue comes back if the directory cannot be
     * obtained or measured.
     */
    public static long getAvailableSpace(long defaultValue) {
        try {
            File file = Environment.getExternalStorageDirectory();
            return getAvailableSpace(file, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    
    /**
     * Delegates the measurement to DownloadDbUtils for the file's absolute path; a null file or
     * any exception yields defaultValue.
     */
    public static long getAvailableSpace(File file, long defaultValue) {
        if (file == null) {
            return defaultValue;
        }

        try {
            return DownloadDbUtils.getAvailableSpace(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    
    /**
     * Total size in bytes of the volume holding file, or -1 for null or any Throwable from StatFs.
     */
    @SuppressWarnings("deprecation")
    public static long getTotalSpace(File file) {
        if (file == null) {
            return -1;
        } else {
            try {
                StatFs stat = new StatFs(file.getAbsolutePath());
                // Before API 18 the total is block count times block size, with both widened to
                // long first so large volumes don't overflow int.
                return Build.VERSION.SDK_INT >= 18 ? stat.getTotalBytes() : (long) stat.getBlockCount() * (long) stat.getBlockSize();
            } catch (Throwable e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    public static long getJsonLong(final JSONObject json, final String key) {
        return JsonUtils.readLong(json, key);
    }

    
    /**
     * Finds the downloader's record for the task's download id, then parses the APK at its save
     * path and name. Returns null when the input or record is missing or parsing throws.
     */
    public static PackageInfo getDownloadPackageInfo(DownloadInfoImpl downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }

        DownloadInfo downloadModel = com.ss.android.socialbase.downloader.downloader.Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadInfo.getDownloadId());
        if (downloadModel == null) {
            return null;
        }

        try {
            PackageInfo packageInfo = ApkInstallHelper.getApkPackageInfo(DownloadGlobals.getContext(), downloadModel, downloadModel.getSavePath(), downloadModel.getName());
            return packageInfo;
        } catch (Throwable ignore) {

        }

        return null;
    }

    
    /**
     * The result starts as a fresh InstalledAppStatus and is returned unchanged for an empty name,
     * for a package that isn't installed (NameNotFoundException is caught here) or for any other
     * failure.
     */
    public static InstalledAppStatus checkInstalledVersion(String packageName, int requestVersionCode, String requestVersionName) {
        InstalledAppStatus installedPackageInfo = new InstalledAppStatus();
        if (TextUtils.isEmpty(packageName)) {
            return installedPackageInfo;
        }

        try {
            PackageInfo packageInfo = DownloadGlobals.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installedPackageInfo.setVersionCode(packageInfo.versionCode);
                installedPackageInfo.setStatus(InstalledAppStatus.STATUS_INSTALLED);
                // The version rule only applies while a validator is set and reports valid;
                // otherwise any installed version stays STATUS_INSTALLED.
                Validator validator = DownloadGlobals.getValidator();
                if ((validator != null && validator.isValid()) && !isVersionSatisfied(packageInfo.versionCode, requestVersionCode, packageInfo.versionName, requestVersionName)) {
                    installedPackageInfo.setStatus(InstalledAppStatus.STATUS_VERSION_TOO_LOW);
                }

                return installedPackageInfo;
            }
        } catch (Exception ignore) {

        }

        return installedPackageInfo;
    }

    
    /**
     * Never returns null: a null array, an empty vararg call or all-null arguments throw
     * IllegalArgumentException.
     */
    @NonNull
    public static <T> T firstNonNull(T... args) {
        if (args == null) {
            throw new IllegalArgumentException("args is null");
        }
        for (T obj : args) {
            if (obj != null) {
                return obj;
            }
        }
        throw new IllegalArgumentException("args is null");
    }

    /**
     * Keeps the first length characters, so truncate("abcdef", 3) gives "abc". A null or shorter
     * string is returned as is, and length 0 always gives an empty string.
     */
    public static String truncate(String log, int length) {
        if (length == 0) {
            return "";
        }

        if (TextUtils.isEmpty(log) || log.length() <= length) {
            return log;
        }

        return log.substring(0, length);
    }

    @NonNull
    public static JSONObject copyJson(JSONObject src) {
        return JsonUtils.copyJson(src);
    }

    /**
     * Returns the first argument that is neither null nor empty, or the literal "ERROR" when none
     * is.
     */
    public static String firstNotEmpty(String... args) {
        for (String cur : args) {
            if (!TextUtils.isEmpty(cur)) {
                return cur;
            }
        }

        return "ERROR";
    }

    
    /**
     * Returns dest itself after JsonUtils.mergeInto(src, dest), so the call can be used inline.
     */
    public static JSONObject mergeJson(JSONObject src, JSONObject dest) {
        JsonUtils.mergeInto(src, dest);
        return dest;
    }

    @NonNull
    public static JSONObject mergeJsons(JSONObject... jsons) {
        return JsonUtils.mergeAll(jsons);
    }

    /**
     * Does nothing for a null object or an empty key. org.json's putOpt also skips a null value,
     * and a JSONException from the put is printed and dropped.
     */
    public static void putJsonOpt(JSONObject json, String key, Object value) {
        if (json == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Sends the full stack trace text as the message of a BaseException with code 1 to the global
     * monitor.
     */
    public static void reportThrowable(@NonNull Throwable throwable) {
        String stack = stackTraceToString(throwable);
        BaseException baseException = new BaseException(1, stack);
        DownloadGlobals.getMonitor().monitorException(null, baseException, 1);
    }

    
    /**
     * Threads without a looper have a null myLooper, so they report false like any other
     * background thread.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    
    public static boolean fileExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath).exists();
        }
        return false;
    }

    
    /**
     * True if at least one activity matches under MATCH_DEFAULT_ONLY, which requires
     * CATEGORY_DEFAULT in the activity's filter; any exception from the query counts as no match.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean available;
        try {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            available = list != null && list.size() > 0;
        } catch (Exception e) {
            available = false;
        }
        return available;
    }

    
    /**
     * Worked cases: nothing requested (code 0, empty name) passes, and a requested code of 120
     * with 125 installed passes on code. Otherwise the names decide, so installed "2.0.9" against
     * requested "2.1" gives -1 and fails, and a -2 from compareVersion also fails.
     */
    private static boolean isVersionSatisfied(int curVersionCode, int requestVersionCode, String curVersionName, String requestVersionName){
        if( requestVersionCode == 0 && TextUtils.isEmpty(requestVersionName))
            return true;
        if( requestVersionCode > 0 && curVersionCode >= requestVersionCode)
            return true;
        int compareRt = compareVersion(curVersionName, requestVersionName);
        return (compareRt >= 0);
    }

    
    /**
     * True only when the file exists, parses as an APK, declares exactly packageName, and that
     * package is installed with the same versionCode; every other path, including exceptions,
     * yields false.
     */
    public static boolean isSameVersionInstalled(Context context, String apkFilePath, String packageName) {
        if (context == null || TextUtils.isEmpty(apkFilePath) || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            File file = new File(apkFilePath);
            if (!file.exists()) {
                return false;
            }

            PackageInfo archivePackageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (archivePackageInfo == null) {
                return false;
            }

            if (!archivePackageInfo.packageName.equals(packageName)) {
                return false;
            }

            int apkVersion = archivePackageInfo.versionCode;
            PackageInfo installedPackageInfo = null;
            try {
                installedPackageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (installedPackageInfo == null) {
                return false;
            }

            int installedVersionCode = installedPackageInfo.versionCode;
            return (apkVersion == installedVersionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    
    public static boolean isAppInstalled(DownloadTaskInfo info) {
        if (info == null) {
            return false;
        }
        InstalledAppStatus result = checkInstalledVersion(info.getVersion(), info.getPriority(), info.getMd5());
        return result.isInstalled();
    }

    /**
     * Installed versionCode of pkg, or -1 for missing arguments or a package that isn't installed.
     */
    public static int getVersionCode(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return -1;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return -1;
    }

    
    /**
     * The same reference, including both null, counts as equal. Otherwise lengths must match and
     * elements are compared in order with Signature.equals, so [A, B] against [B, A] is unequal,
     * while null entries at the same index match.
     */
    public static boolean signaturesEqual(Signature[] sig1, Signature[] sig2) {
        if (sig1 == sig2) {
            return true;
        }

        if (sig1 == null || sig2 == null) {
            return false;
        }

        if (sig1.length != sig2.length) {
            return false;
        }

        for (int i = 0; i < sig1.length; i++) {
            if ((sig1[i] == null && sig2[i] != null) || (sig1[i] != null && !sig1[i].equals(sig2[i]))) {
                return false;
            }
        }

        return true;
    }

    
    /**
     * Renders the throwable's printed stack trace, causes included, into a string; returns null
     * for null input or a failure while printing.
     */
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return null;
        }

        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } catch (Exception exception) {
            return null;
        }
    }

    
    /**
     * Like canResolveIntent, but it falls back to the global context when none is given and does
     * not catch exceptions from the query.
     */
    public static boolean hasActivityFor(Context context, Intent intent) {
        if (intent == null) {
            return false;
        } else {
            if (context == null) {
                context = DownloadGlobals.getContext();
            }

            List<ResolveInfo> resolved = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolved != null && resolved.size() > 0;
        }
    }

    
    /**
     * The new Throwable captures the caller's stack when it is created, so the report shows where
     * this method was called from even though no real error occurred.
     */
    public static void reportCurrentStack() {
        Throwable throwable = new Throwable();
        AppUtils.reportThrowable(throwable);
    }

    
    /**
     * Delegates to checkInstalledVersion with the task's package name, version code and version
     * name, and reports its isInstalled flag; a null info gives false.
     */
    public static boolean isDownloadInstalled(DownloadInfoImpl info) {
        if (info == null) {
            return false;
        }
        InstalledAppStatus installedPackageInfo = AppUtils.checkInstalledVersion(info.getPackageName(), info.getVersionCode(), info.getVersionName());
        return installedPackageInfo.isInstalled();
    }

    /**
     * Same test as fileExists: false for a null or empty path.
     */
    public static boolean checkFileExists(String filePath) {
        return TextUtils.isEmpty(filePath) == false &&
                new File(filePath).exists();
    }

    
    /**
     * Climbs two levels from this app's external files dir (the files folder, then its package
     * folder) to the shared data folder and appends dirName, giving the matching folder of another
     * package. The directory is not created.
     */
    public static File getExternalDir(Context context, String dirName) {
        File appRoot = context.getExternalFilesDir(null).getParentFile();
        String extPath = appRoot != null ? appRoot.getParent() : null;
        File extDir = new File(extPath + File.separator + dirName);
        DownloadLogger.debug("ToolUtils", "getExtDir: file.toString()-->" + extDir.toString());
        return extDir;
    }

    
    /**
     * A null context falls back to the global one; any exception, including NameNotFoundException
     * for an absent package, yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            context = DownloadGlobals.getContext();
        }
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = context.getPackageManager();
            boolean isFind = false;

            try {
                PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                isFind = info != null;
            } catch (Exception e) {

            }

            return isFind;
        } else {
            return false;
        }
    }

    
    /**
     * Icon of an installed app, or null for missing arguments or an unknown package.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                return info.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * getRunningTasks lists at most 20 tasks, and on newer platforms only the caller's own. Each
     * task whose top activity belongs to this app is moved forward in list order with the home
     * screen behind it, and all failures are printed and ignored.
     */
    public static void bringAppToFront() {
        try {
            ActivityManager am = (ActivityManager) DownloadGlobals.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);

            for (ActivityManager.RunningTaskInfo info : list) {
                if (DownloadGlobals.getContext().getPackageName().equals(info.topActivity.getPackageName())) {
                    am.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    
    // True when the package's external data folder can't be checked or was touched after its last update
    @WorkerThread
    public static boolean isExternalDataOutdated(String packageName) {
        Context context = DownloadGlobals.getContext();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (!isPackageInstalled(context, packageName)) {
            return false;
        }
        // This is the host app's target SDK, not that of packageName; it decides whether scoped
        // storage keeps other apps' data folders out of reach.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // In mode 0 on Android 10 and later, a host that targets 29 without legacy storage, or
        // targets above 29, cannot inspect the folder, so the answer is true without checking.
        if (DownloadGlobals.getSettings().optInt("get_ext_dir_mode") == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if ((targetSdkVersion == 29 && !Environment.isExternalStorageLegacy())
                    || targetSdkVersion > Build.VERSION_CODES.Q) {
                return true;
            }
        }
        try {
            File dataDir;
            // Mode 1, with both platform and host at 10 or later, resolves the folder through
            // getExternalDir; other cases build the path under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    DownloadGlobals.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q &&
                    DownloadGlobals.getSettings().optInt("get_ext_dir_mode") == 1) {
                dataDir = AppUtils.getExternalDir(context, packageName);
            } else {
                dataDir = new File(Environment.getExternalStorageDirectory().getPath(), "android/data/" + packageName);
            }

            // A missing folder counts as not outdated.
            if (!dataDir.exists()) {
                return false;
            }

            long folderTs = FileTimeUtils.getLatestModifiedTime(dataDir);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                long updateTs = packageInfo.lastUpdateTime;

                // Outdated means the newest modification in the folder is later than the package's
                // last install or update time: an update at 1000 and a folder time of 1500 gives
                // true.
                if (updateTs < folderTs) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, which counts as outdated.
        return true;
    }

    
    /**
     * Matches either scheme of a fixed advertiser-package prefix, or any URL accepted by isCdnUrl.
     */
    public static boolean isAdvertiserPackageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("http://ad.toutiao.com/advertiser_package/")) {
            return true;
        }

        if (url.startsWith("https://ad.toutiao.com/advertiser_package/")) {
            return true;
        }

        if(AppUtils.isCdnUrl(url)) {
            return true;
        }

        return false;
    }

    
    /**
     * Reads the archive's own package name and versionCode and compares them with the installed
     * copy: archive 105 against installed 110 is true, against 104 false. A missing file, an
     * unparsable archive or an absent package gives false.
     */
    public static boolean isArchiveNotNewer(Context context, String apkFilePath) {
        if (context == null || apkFilePath == null || TextUtils.isEmpty(apkFilePath)) {
            return false;
        }

        try {
            File file = new File(apkFilePath);
            if (!file.exists()) {
                return false;
            }

            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (packageInfo == null) {
                return false;
            }

            String archivePackageName = packageInfo.packageName;
            int archiveVersionCode = packageInfo.versionCode;
            PackageInfo installedPackageInfo = null;
            try {
                installedPackageInfo = context.getPackageManager().getPackageInfo(archivePackageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            if (installedPackageInfo == null) {
                return false;
            }

            return archiveVersionCode <= installedPackageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    
    /**
     * Returns null when the package has no launch activity. Otherwise the intent gets the launcher
     * category, loses its package restriction while keeping its component, and gets NEW_TASK so it
     * can start from a non-activity context, plus RESET_TASK_IF_NEEDED.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setPackage(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Accepts only URLs starting with one fixed host prefix over http or https; matching is exact
     * and case-sensitive.
     */
    public static boolean isCdnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("http://lf3-ttcdn-tos.pstatp.com/")) {
            return true;
        }

        if (url.startsWith("https://lf3-ttcdn-tos.pstatp.com/")) {
            return true;
        }

        return false;
    }

    
    /**
     * Signatures of the installed package, or null when it is absent or the lookup throws.
     */
    public static Signature[] getInstalledSignatures(Context context, String packageName){
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if(packageInfo != null) {
                return packageInfo.signatures;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    
    /**
     * Signatures read from an APK file on disk, or null if the file cannot be parsed or the call
     * throws.
     */
    public static Signature[] getArchiveSignatures(Context context, String archiveFilePath){
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_SIGNATURES);
            if(packageInfo != null) {
                return packageInfo.signatures;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
