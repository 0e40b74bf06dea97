package com.bytedance.tea.crash.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        try {
            Files.write(file.toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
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
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
