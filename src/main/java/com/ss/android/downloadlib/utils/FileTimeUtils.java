package com.ss.android.downloadlib.utils;

import java.io.File;

public class FileTimeUtils {
    /**
     * The latest modification time of the file or of anything below the folder.
     */
    public static long getLatestModifiedTime(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long latest = file.lastModified();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                latest = Math.max(latest, getLatestModifiedTime(child));
            }
        }
        return latest;
    }
}
