/*
 * Stores the app's data and source directories and CPU ABI, captured by init, and offers file,
 * text, hashing and error-printing helpers that swallow failures and return null, empty, false or
 * zero. It also probes for a su binary. scheduleRootCheck posts a ScheduledTask built with code
 * 800 to the background handler after 15 seconds, and handleCode(800) runs detectSu. detectSu runs
 * the shell commands once under a lock, caches the path and the ls -l line, and hands them to the
 * native layer through reportSuInfo. isRooted combines the cached mode check with the build's
 * test-keys tag.
 */
package com.uc.crashsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.uc.crashsdk.CrashConfigHelper;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;

public class CrashUtils {

    /**
     * Set by init; getContext returns null until init has run, and the path getters do the same.
     */
    private static Context mContext = null;
    private static String mDataDir = null;
    private static String mSourceDir = null;
    /**
     * Read reflectively from ApplicationInfo.primaryCpuAbi; stays null if the field is absent or
     * not a String, and getCpuAbi then returns an empty string.
     */
    private static String mCpuAbi = null;

    // 是否已检测过su，因为同步执行shell指令较耗时，所以检测的过程是异步进行的，此标志用于标识已经检测完成
    private static volatile boolean mSuChecked = false;
    /**
     * Written only by detectSu while holding mSuRootAccessLock; both stay null when su is not
     * found, and the getters turn null into an empty string.
     */
    private static String mSuPath = null;
    private static String mSuLsInfo = null;
    private static final Object mSuRootAccessLock = new Object();

    /**
     * Creates the destination's parent directories first, and if dst is an existing directory
     * copies into it under the source's file name. Both streams are closed even when a read or
     * write throws, and the exception still reaches the caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        int len;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        // 524288 bytes is a 512 KiB copy chunk.
        byte[] buf = new byte[524288];
        final File dir = dst.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dst.isDirectory()) {
            dst = new File(dst, src.getName());
        }
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            while ((len = fis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Does a single read of at most bytes bytes, so it can return fewer than requested, and
     * decodes them with the platform default charset. Returns null for an empty file or any error,
     * printing the error only when traceError is set and Java crash handling is enabled.
     */
    public static String readFileHead(File file, int bytes, boolean traceError) {
        String head;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[bytes];
            int len = fis.read(buf);
            if (len <= 0) {
                return null;
            }
            head = new String(buf, 0, len);
        } catch (Throwable e) {
            if (traceError) {
                printIfDebug(e, false);
            }
            return null;
        } finally {
            closeQuietly(fis);
        }
        return head;
    }

    public static String readFileOrDefault(String path, String defaultValue, boolean checkHttp) {
        String result = null;

        File file = new File(path);
        if (file.exists()) {
            String str = FileCodec.readDecodedText(path);
            if(!CrashUtils.isEmpty(str)) {
                if (!checkHttp) {
                    result = str;
                } else {
                    // 需要判断是否为http开头，并且去除前后的空格
                    str = str.trim();
                    if (str.toLowerCase().startsWith("http")) {
                        result = str;
                    }
                }
            }
        }

        return !CrashUtils.isEmpty(result) ? result : defaultValue;
    }

    /**
     * Concatenates the command's stdout lines with no separator and trims the result, returning
     * null on any failure. Whenever the process was started, its other streams are closed and it
     * is destroyed.
     */
    private static String execCommand(String[] commands) {
        String output = null;
        Process process = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(commands);
            reader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(reader, 512);
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                out.append(line);
            }
            output = out.toString().trim();
        } catch (Throwable e) {
            printIfDebug(e, false);
            output = null;
        } finally {
            closeQuietly(bufferedReader);
            closeQuietly(reader);
            if (process != null) {
                closeQuietly(process.getErrorStream());
                closeQuietly(process.getOutputStream());
                process.destroy();
            }
        }
        return output;
    }

    // 处理收到的异步消息
    public static void handleCode(int what) {
        // Only code 800 is handled; it runs the su probe on the calling thread, which blocks while
        // the shell commands run if the probe has not been done yet.
        switch (what) {
            case 800:
                detectSu();
                break;

            default:
                assert (false);
                break;
        }
    }

    /**
     * Reads at most maxLine lines, or every line when maxLine is zero or negative. On an I/O error
     * it returns the lines read so far, so the result is never null but may be partial.
     */
    public static ArrayList<String> readLines(final File file, final int maxLine) {
        String line;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader, 512);
            int countLine = 0;
            while ((line = bufferedReader.readLine()) != null) {
                list.add(line);
                countLine++;
                if (maxLine > 0 && countLine >= maxLine) {
                    break;
                }
            }
        } catch (Throwable e) {
            printIfDebug(e, false);
        } finally {
            closeQuietly(fileReader);
            closeQuietly(bufferedReader);
        }
        return list;
    }

    /**
     * A second call replaces the stored context and paths and only logs that a context already
     * existed.
     */
    public static void init(Context context) {
        if (mContext != null) {
            Logger.traceQuiet("mContext is existed");
        }
        mContext = context;
        ApplicationInfo appInfo = context.getApplicationInfo();
        mDataDir = appInfo.dataDir;
        mSourceDir = appInfo.sourceDir;
        try {
            // primaryCpuAbi is not public API, so it is read by reflection; any failure is printed
            // and leaves mCpuAbi unchanged.
            Field f = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
            f.setAccessible(true);
            Object value = f.get(appInfo);
            if (value != null && value instanceof String) {
                mCpuAbi = (String) value;
            }
        } catch (Throwable e) {
            printIfDebug(e, false);
        }
    }

    /**
     * Close errors are always printed (ignoreDebug is true) and never thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            printIfDebug(e, true);
        }
    }

    public static void printError(Throwable error) {
        printIfDebug(error, false);
    }

    public static void logThrowable(Throwable error) {
        printError(error);
    }

    public static void logException(Throwable error) {
        printError(error);
    }

    public static void reportException(Throwable error) {
        printError(error);
    }

    /**
     * True when the file starts with the gzip magic bytes 1f 8b.
     */
    public static boolean isCompressed(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // The second byte is read only if the first one matched. read returns 0 to 255 or -1,
            // so 0x8b compares as 139, and a file shorter than two bytes gives false.
            return fis.read() == 0x1f && fis.read() == 0x8b;
        } catch (Throwable e) {
            return false;
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Once the native side is configured, the su probe is scheduled; its result goes there.
     */
    public static void onNativeConfigured() {
        scheduleRootCheck();
    }

    /**
     * Prints when ignoreDebug is set, and otherwise only when Java crash handling is enabled;
     * anything thrown while checking or printing is swallowed so logging never fails the caller.
     */
    private static void printIfDebug(Throwable e, boolean ignoreDebug) {
        try {
            if (ignoreDebug || CrashConfigHelper.isJavaCrashEnabled()) {
                e.printStackTrace();
            }
        } catch (Throwable e2) {
        }
    }

    /**
     * Deletes children depth first and stops at the first child that fails, returning false and
     * leaving the remaining entries. If the directory listing returns null, the directory itself
     * is still passed to delete, which fails when it is not empty.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            if(children != null) {
                for (String aChildren : children) {
                    if (!deleteRecursive(new File(fileOrDirectory, aChildren))) {
                        return false;
                    }
                }
            }
        }
        return fileOrDirectory.delete();
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            result = true;
        } catch (Throwable e) {
            printIfDebug(e, false);
        } finally {
            closeQuietly(fos);
        }
        return result;
    }

    /**
     * FileWriter truncates the file before writing, and clearFile relies on this to empty a file.
     * A null value throws inside the try, so the method returns false.
     */
    public static boolean writeString(File file, String value) {
        boolean result = false;
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(value, 0, value.length());
            result = true;
        } catch (Throwable e) {
            printIfDebug(e, false);
        } finally {
            closeQuietly(fileWriter);
        }
        return result;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmptyBuffer(StringBuffer buffer) {
        return buffer == null || buffer.length() == 0;
    }

    public static void clearFile(File f) {
        writeString(f, "");
    }

    public static String getDataDir() {
        return mDataDir;
    }

    public static void printErrorAlways(Throwable e) {
        printIfDebug(e, true);
    }

    public static String getCpuAbi() {
        return mCpuAbi != null ? mCpuAbi : "";
    }

    /**
     * Trims before parsing and maps blank, non-numeric, overflowing and negative input to zero: "
     * 42 " gives 42, while "-5" and "abc" give 0.
     */
    public static long parseLongOrZero(String x) {
        if (!CrashUtils.isEmpty(x)) {
            try {
                long y = Long.parseLong(x.trim());
                if (y >= 0) {
                    return y;
                }
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String getSourceDir() {
        return mSourceDir;
    }

    /**
     * Returns an empty string for a missing file or a failed read, and any text read before the
     * failure is dropped. Each 256-byte chunk is decoded separately with the default charset.
     */
    public static String readFileToString(File file) {
        if (!file.exists()) {
            return "";
        }
        String result = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[256];
            StringBuilder sb = new StringBuilder();
            int len;
            while ((len = fis.read(buf)) > 0) {
                sb.append(new String(buf, 0, len));
            }
            result = sb.toString();
        } catch (Throwable e) {
            printIfDebug(e, false);
        } finally {
            closeQuietly(fis);
        }
        return result;
    }

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Hashes the UTF-8 bytes and writes the 16-byte digest as 32 lowercase hex characters, high
     * nibble first. For example, byte 0xAB gives (0xAB & 0xf0) >> 4 = 10 and 0xB = 11, which is
     * "ab". Returns null if hashing throws.
     */
    public static String md5(String text) {
        String md5 = null;
        try {
            byte[] strTemp = text.getBytes("utf-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();
            int j = md.length;
            StringBuilder str = new StringBuilder(j * 2);
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str.append(hexDigits[(byte0 & 0xf0) >> 4]);
                str.append(hexDigits[byte0 & 0xf]);
            }
            md5 = str.toString();
        } catch (Exception e) {
            Logger.traceException("crashsdk", "getMD5: ", e);
        }
        return md5;
    }

    public static String readFileHead64(File file) {
        return readFileHead(file, 64, true);
    }

    /**
     * The first call runs the su probe synchronously through hasSuRootProcess if it has not run
     * yet; the build tag is checked only when that probe finds no root-owned su.
     */
    public static boolean isRooted() {
        return hasSuRootProcess() || hasTestKeys();
    }

    public static boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * Sizes the buffer from file.length() and fills it with one read call; returns null for a
     * missing file or any error.
     */
    public static byte[] readFileBytes(File file) {
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = null;
        FileInputStream fis = null;
        try {
            bytes = new byte[(int) file.length()];
            fis = new FileInputStream(file);
            fis.read(bytes);
        } catch (Throwable e) {
            printIfDebug(e, false);
            bytes = null;
        } finally {
            closeQuietly(fis);
        }
        return bytes;
    }

    /**
     * Inspects the ls -l text before the first " root " owner field and reports root when that
     * prefix contains an x or s. For "-rwsr-xr-x root shell ... /system/bin/su" the prefix is
     * "-rwsr-xr-x", so the result is true; a blank listing, or " root " at position 0 or missing,
     * gives false.
     */
    public static boolean hasSuRootProcess() {
        String suLsInfo = getSuLsInfo();
        if(isEmpty(suLsInfo)) {
            return false;
        }
        int index = suLsInfo.indexOf(" root ");
        if (index > 0) {
            String auth = suLsInfo.substring(0, index);
            if (auth.contains("x") || auth.contains("s")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the probe on the calling thread if it has not run yet, so the first call can block on
     * shell commands.
     */
    public static String getSuPath() {
        detectSu();
        return isEmpty(mSuPath) ? "" : mSuPath;
    }

    /**
     * Checks the volatile flag once outside and once inside the lock, so the shell commands run
     * only once. Any thread that finds the flag already set returns without calling reportSuInfo;
     * only the thread that ran the probe reports.
     */
    private static void detectSu() {
        if (mSuChecked) {
            return;
        }
        synchronized (mSuRootAccessLock) {
            if (mSuChecked) {
                return;
            }
            // 执行shell指令检测su程序
            String suPath = execCommand(new String[]{"sh", "-c", "type su"});
            if (!isEmpty(suPath)) {
                // 输出格式：su is /system/bin/su
                suPath = suPath.trim();
                // 从左边开始查找空格
                int index = suPath.indexOf(' ');
                if (index > 0 && suPath.contains("/su")) {
                    // 查找su程序的路径
                    int suIndextemp = suPath.indexOf('/', index + 1);
                    if (suIndextemp > 0) {
                        mSuPath = suPath.substring(suIndextemp);
                        String suLsInfo = execCommand(new String[]{"ls", "-l", mSuPath});
                        if (!CrashUtils.isEmpty(suLsInfo)) {
                            // 保存ls -l的输出，用于判断文件mode
                            mSuLsInfo = suLsInfo.trim();
                        }
                    }
                }
            }
            // Set whether or not su was found, so a missing su is not probed again.
            mSuChecked = true;
        }
        // Called after the lock is released; it sends nothing unless the native layer is already
        // enabled.
        reportSuInfo();
    }

    public static String getSuLsInfo() {
        detectSu();
        return isEmpty(mSuLsInfo) ? "" : mSuLsInfo;
    }

    // 延迟一段时间去检测root权限
    public static void scheduleRootCheck() {
        // Uses the background handler, type 0, with a 15000 ms delay, so the blocking shell
        // commands run on that thread instead of the caller's.
        ProcessUtils.postDelayed(0, new ScheduledTask(800), 15000L);
    }

    /**
     * 如果jni层已启用且已检测过su，则将su的path和ls -l输出报告给jni
     */
    public static void reportSuInfo() {
        // Sends nothing until the native layer is enabled and the probe has finished; both values
        // may be null when su was not found.
        if (CrashStateManager.nativeEnabled && mSuChecked) {
            // mSuPath may be null
            JNIBridge.set(123, CrashUtils.mSuPath);
            // mSuLsInfo may be null
            JNIBridge.set(124, mSuLsInfo);
        }
    }
}
