/*
 * Gathers static helpers: finding this process's name, building a URL-encoded query string,
 * comparing and merging JSON objects, and putting values into JSON without throwing. The process
 * name is kept in a static field once it is found. ActivityManager is asked first; only if that
 * gives nothing is the process's cmdline file read. isPushProcess decides from that name.
 */
package com.bytedance.embedapplog;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessUtils {
    /**
     * Suffix that marks the push process in a process name.
     */
    private static String pushSuffix = ":push";
    // 应用的进程名
    private static String processName;

    private static String readCmdline() {
        BufferedReader reader = null;
        String cmdline;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/" + "cmdline"), "iso-8859-1"));
            int ich;
            StringBuilder sb = new StringBuilder();
            // read returns 0 at the NUL byte after the name and -1 at end of file, so only the
            // name is kept, without arguments; ISO-8859-1 maps each byte to one char.
            while ((ich = reader.read()) > 0) {
                sb.append((char) ich);
            }
            cmdline = sb.toString();
        } catch (Throwable e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    //ignore
                }
            }
            return null;
        }
        try {
            reader.close();
        } catch (Exception e) {
            //ignore
        }
        return cmdline;
    }

    // 获取进程名
    public static String getProcessName(Context ctx) {
        // A cached non-empty name is returned at once; an empty result is looked up again on the
        // next call.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cmdline file is read only when ActivityManager gave no name.
        if (TextUtils.isEmpty(processName)) {
            processName = readCmdline();
        }

        if (LogConfig.debugEnabled) {
            LogConfig.logDebug("getProcessName, " + processName, null);
        }

        return processName;
    }

    private static String urlEncode(String str, String charset) {
        try {
            // A null charset means ISO-8859-1; an unsupported one turns the text into an empty
            // string.
            return URLEncoder.encode(str, charset == null ? "ISO-8859-1" : charset);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String buildQuery(String url, HashMap<String, String> params, String charset) {
        // Each key and value is encoded and a null value becomes empty. An & goes before each pair
        // while the builder is non-empty, so url a with k mapped to "v w" gives a&k=v+w.
        StringBuilder ret = new StringBuilder(url);
        for (String key : params.keySet()) {
            String value = urlEncode(key, charset);
            String value2 = params.get(key);
            if (value2 != null) {
                value2 = urlEncode(value2, charset);
            } else {
                value2 = "";
            }
            if (ret.length() > 0) {
                ret.append("&");
            }
            ret.append(value).append("=").append(value2);

        }
        return ret.toString();
    }

    public static boolean jsonEquals(JSONObject j1, JSONObject j2) {
        // If either is null, they are equal only when both are null; otherwise their texts are
        // compared, so the same entries written in a different order count as different.
        if (j1 == null || j2 == null) {
            return objectEquals(j1, j2);
        }
        return j1.toString().equals(j2.toString());
    }

    public static boolean objectEquals(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    /**
     * Copies every key of j2 into j1, overwriting equal keys, and returns j1 itself; j2 must not
     * be null.
     */
    public static JSONObject mergeJson(JSONObject j1, JSONObject j2) {
        try {
            Iterator<String> iterator = j2.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                j1.put(key, j2.opt(key));
            }
        } catch (JSONException ex) {
            LogConfig.printError(ex);
        }
        return j1;
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * A cached id read back from a file is valid when it holds something other than blanks.
     */
    public static boolean isValidCache(String cache) {
        return cache != null && cache.trim().length() > 0;
    }

    /**
     * Puts the value, logging a failure instead of throwing it.
     */
    public static void putSafely(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogConfig.printError(e);
        }
    }

    /**
     * Puts the value only when it is not empty, so an absent id leaves no key behind.
     */
    public static void putString(JSONObject json, String key, String value) {
        if (isNotEmpty(value)) {
            putSafely(json, key, value);
        }
    }

    public static boolean isPushProcess(Context context) {
        String name = getProcessName(context);
        // A process name that cannot be found gives false.
        return name != null && name.endsWith(pushSuffix);
    }

}
