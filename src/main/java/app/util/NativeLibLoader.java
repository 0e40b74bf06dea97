/*
 * Loads a native library, first from the system library path and, if that fails, by copying it out
 * of the app's APK into a libso folder under the app's files directory and loading that copy.
 * loadLibrary drives the flow: getLibFile builds the target path through getLibDir, and
 * extractLibrary finds the ABI-specific zip entry and copies it. Loaded names are kept in a static
 * list so repeat calls return at once, and loadLibrary is synchronized to guard that list.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader {

    /**
     * Names of libraries already loaded in this process; it is read and written only inside the
     * synchronized loadLibrary.
     */
    private static List<String> loadedLibraries = new ArrayList();

    private static File getLibDir(Context context) {
        // Returns null with no context or files directory, which makes getLibFile return null and
        // loadLibrary report false.
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        File filesDir = new File(context.getFilesDir(), "libso");
        if (!filesDir.exists()) {
            // The mkdirs result is ignored; if the folder cannot be made, creating the file later
            // fails and extraction returns that message.
            IoUtils.makeDirs(filesDir.getAbsolutePath());
        }
        return filesDir;
    }

    /**
     * Extract a library from the application's APK.
     *
     * @param context  The context to get the application's source APK path.
     * @param lib      The name of the library to be extracted.
     * @param desFile: destination file
     * @return null if success, otherwise, return the exception message.
     */
    private static String extractLibrary(Context context, String lib, File desFile) {
        ZipFile zfile = null;
        InputStream in = null;
        FileOutputStream out = null;
        String exception = null;
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            // The APK is opened as a zip archive; native libraries are looked up under lib/<abi>/.
            zfile = new ZipFile(new File(ai.sourceDir), ZipFile.OPEN_READ);
            String abi = Build.CPU_ABI;
            // System.mapLibraryName turns a name such as "foo" into the platform file name,
            // "libfoo.so" on Android.
            ZipEntry zent = zfile.getEntry("lib/" + abi + "/" + System.mapLibraryName(lib));
            if (zent == null) {
                // Fallback cuts the ABI at its first dash, so "armeabi-v7a" becomes "armeabi"; an
                // ABI with no dash, or with a dash at index 0, is used whole.
                int dashIndex = abi.indexOf('-');
                int subIndex;
                if (dashIndex > 0) {
                    subIndex = dashIndex;
                } else {
                    subIndex = abi.length();
                }
                String compatAbi = abi.substring(0, subIndex);
                String entryPath = "lib/" + compatAbi + "/" + System.mapLibraryName(lib);
                zent = zfile.getEntry(entryPath);
                if (zent == null) {
                    // The early return still runs the finally block, so the zip file is closed.
                    exception = "Library entry not found:" + entryPath;
                    return exception;
                }
            }

            // createNewFile does nothing if the file already exists; loadLibrary deletes any old
            // copy before calling here.
            desFile.createNewFile();
            in = zfile.getInputStream(zent);
            out = new FileOutputStream(desFile);
            byte[] buf = new byte[16 * 1024];
            int len;
            // Copies the entry in 16 KB chunks until the stream reports its end.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // 0755 is octal: read, write and execute for the owner, read and execute for group and
            // others.
            IoUtils.setFilePermissions(desFile.getAbsolutePath(), 0755);
        } catch (Throwable e) {
            exception = e.getMessage();
        } finally {
            // Closed in reverse order of opening; each close helper accepts null, so this also
            // works after a failure part way through.
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            IoUtils.closeZipQuietly(zfile);
        }
        return exception;
    }

    /**
     * Load native library.
     *
     * @param context The context to get the APK path and the files directory.
     * @param lib     The name of the library to be loaded.
     * @return True if success, False if fail.
     */
    public static synchronized boolean loadLibrary(Context context, String lib) {
        // A name already recorded returns true without touching the system loader again.
        if (loadedLibraries.contains(lib)) {
            return true;
        }
        try {
            // Only UnsatisfiedLinkError leads to extraction; any other throwable from this call
            // returns false.
            System.loadLibrary(lib);
            loadedLibraries.add(lib);
        } catch (UnsatisfiedLinkError e) {
            File desFile = getLibFile(context, lib);
            if (desFile == null) {
                return false;
            }
            if (desFile.exists()) {
                // An existing copy is removed so the library is always written fresh from the APK.
                desFile.delete();
            }
            if (extractLibrary(context, lib, desFile) != null) {
                return false;
            } else {
                try {
                    // Loads by absolute path, bypassing the library search path; success records
                    // the name like the normal path does.
                    System.load(desFile.getAbsolutePath());
                    loadedLibraries.add(lib);
                } catch (Throwable ignored) {
                    return false;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    private static File getLibFile(Context context, String lib) {
        // The target path is libso/<mapped name>, for example libso/libfoo.so.
        String libName = System.mapLibraryName(lib);
        File parent = getLibDir(context);
        if (parent != null) {
            return new File(parent, libName);
        }
        return null;
    }

}
