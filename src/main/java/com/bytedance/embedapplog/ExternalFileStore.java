/*
 * Keeps a short string in a file under a fixed shared folder on external storage, so it can be
 * read back on later calls. readOrWriteCache returns the file's contents when they pass
 * ProcessUtils.isValidCache. Otherwise it overwrites the file with the given default and returns
 * that. A file lock is held while reading and writing. readEnabled, writeEnabled and clearOnFail
 * are set by the constructors, but none of the flags is read in this class. Subclasses supply
 * readFromJson.
 */
package com.bytedance.embedapplog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部存储上的缓存文件：有有效缓存时读出，否则写入默认值
 */
abstract class ExternalFileStore {
    boolean readEnabled;
    boolean writeEnabled;
    boolean clearOnFail;
    boolean cacheEnabled;

    ExternalFileStore(boolean readEnabled, boolean writeEnabled, boolean clearOnFail) {
        this.readEnabled = readEnabled;
        this.writeEnabled = writeEnabled;
        this.clearOnFail = clearOnFail;
    }

    ExternalFileStore(boolean readEnabled, boolean writeEnabled) {
        this.readEnabled = readEnabled;
        this.writeEnabled = writeEnabled;
        this.clearOnFail = false;
    }

    String readOrWriteCache(String filename, String defaultString) {
        // Without mounted storage the file is never touched and the default is returned.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return defaultString;
        }
        String externalCacheDir =
            Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.snssdk.api.embed/cache";
        String cachePath = externalCacheDir + "/" + filename;

        RandomAccessFile fis = null;
        FileLock flk = null;
        try {
            File dir = new File(externalCacheDir);
            // A missing folder that cannot be created also gives the default.
            if (!dir.exists() && !dir.mkdirs()) {
                return defaultString;
            }
            File file = new File(cachePath);
            // "rwd" creates the file if needed and writes content straight to storage. lock()
            // blocks until this process holds an exclusive lock, so other processes using the same
            // file wait.
            fis = new RandomAccessFile(file, "rwd");
            flk = fis.getChannel().lock();
            if (file.isFile()) {
                final int bufferSize = 129;
                byte[] buff = new byte[bufferSize];
                int pos = fis.read(buff, 0, bufferSize);
                // Accepts only 1 to 128 bytes: a full 129-byte read means the content is too long.
                // For example, a 40-byte value passes, while a 200-byte file reads 129 and is
                // rewritten. A new, empty file reads -1 and is rewritten.
                if (pos > 0 && pos < bufferSize) {
                    String cache = new String(buff, 0, pos, "UTF-8");
                    if (ProcessUtils.isValidCache(cache)) {
                        return cache;
                    }
                }
            }
            // 没有有效缓存，用默认值覆盖文件
            byte[] value = defaultString.getBytes("UTF-8");
            // Truncating first stops a longer old value from leaving bytes after a shorter
            // default.
            fis.setLength(0);
            fis.write(value);
            return defaultString;
        } catch (IOException e) {
            // From Android 6.0 up, a missing read-storage permission turns the IOException into a
            // SecurityException for the caller; other errors are logged. Below 6.0 the error is
            // dropped silently, and the default is returned in both of those cases.
            if (Build.VERSION.SDK_INT >= 23) {
                // 6.0 以上可能没有存储权限
                if (TrackerManager.getInstance().application
                        .checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    throw new SecurityException(e);
                }
                LogConfig.printError(e);
            }
            return defaultString;
        } finally {
            // The lock is released before the file is closed; errors in either step are ignored so
            // they cannot replace the return value.
            if (flk != null) {
                try {
                    flk.release();
                } catch (Exception ignored) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    protected abstract boolean readFromJson(JSONObject json) throws JSONException;
}
