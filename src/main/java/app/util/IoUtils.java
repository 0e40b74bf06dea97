/*
 * Small I/O helpers that close streams and zip files while swallowing IOException, create
 * directory trees, and set file permissions through a reflective call.
 */
package app.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void setFilePermissions(String file, int mode) {
        // Calls Android's FileUtils.setPermissions by reflection; invokeStaticByName swallows any
        // lookup or invocation failure, so the caller never learns whether the mode was applied.
        ReflectUtils.invokeStaticByName("android.os.FileUtils", "setPermissions",
                file, mode, -1, -1);
    }

    public static void closeZipQuietly(ZipFile zfile) {
        if (zfile != null) {
            try {
                zfile.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean makeDirs(String dirPath) {
        File file = new File(dirPath);
        // mkdirs returns false both when the directory already exists and when it cannot be
        // created.
        return file.mkdirs();
    }

}
