package com.bytedance.tea.crash.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Files of the crash SDK under the app's files dir: the crash file (one line per crash) and the
 * reports that could not be uploaded, kept for UploadTask.
 */
public final class FileUtils2 {
    private static final String DIR = "tea_crash";
    private static final String CRASH_FILE = "crash_log";
    private static final String REPORTS_DIR = "reports";

    private FileUtils2() {
    }

    public static File getCrashFile(Context context) {
        return new File(new File(context.getFilesDir(), DIR), CRASH_FILE);
    }

    private static File getReportsDir(Context context) {
        return new File(new File(context.getFilesDir(), DIR), REPORTS_DIR);
    }

    /**
     * Appends "time type thread" as one line of the crash file.
     */
    public static void appendLog(Context context, String type, String threadName) {
        File file = getCrashFile(context);
        file.getParentFile().mkdirs();
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(System.currentTimeMillis() + " " + type + " " + threadName + "\n");
        } catch (IOException ignored) {
        } finally {
            StreamUtils.closeQuietly(writer);
        }
    }

    /**
     * Splits the first line of a /proc stat file into its fields, starting with the field after
     * the command name, which is in parentheses and may hold spaces; index 0 is the state. Lines
     * without parentheses are split whole. Null when the file can't be read.
     */
    public static String[] readSplit(String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fileName));
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            int end = line.lastIndexOf(')');
            return line.substring(end + 1).trim().split("\\s+");
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    public static boolean saveReport(Context context, JSONObject report) {
        File dir = getReportsDir(context);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() + ".json");
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(report.toString());
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(writer);
        }
    }

    public static List<File> listReports(Context context) {
        File[] files = getReportsDir(context).listFiles();
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Null for a file that can't be read or parsed.
     */
    public static JSONObject readReport(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
            return new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }
}
