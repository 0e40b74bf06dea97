/*
 * Checks NativeLibLoader, which copies a library out of the APK's lib/<ABI>/ entry into the files
 * directory and loads it. Also checks ReflectUtils, which calls a static method given its class
 * and method names.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeLibLoaderTest {

    @Test
    public void extractsLibraryFromApkAndLoadsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real shared library stands for the app's own; System.loadLibrary cannot find it.
        File so = new File(System.getProperty("java.home"), "lib/libattach.so");
        File apk = File.createTempFile("app", ".apk");
        // A one-entry zip under the current Build.CPU_ABI serves as the APK; setting sourceDir
        // below is what points the loader at it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/" + Build.CPU_ABI + "/libnetfragment.so"));
            zip.write(Files.readAllBytes(so.toPath()));
        }
        context.getApplicationInfo().sourceDir = apk.getPath();

        assertTrue(NativeLibLoader.loadLibrary(context, "netfragment"));
        File extracted = new File(context.getFilesDir(), "libso/libnetfragment.so");
        // Equal lengths show that the whole entry was copied to files/libso.
        assertEquals(so.length(), extracted.length());
        // A second call, with the file already extracted, still succeeds.
        assertTrue(NativeLibLoader.loadLibrary(context, "netfragment"));
        // A name with no entry in the APK gives false rather than an exception.
        assertFalse(NativeLibLoader.loadLibrary(context, "notinapk"));
    }

    @Test
    public void invokesStaticMethodWithPrimitiveParameterByName() {
        // Robolectric's SystemClock.sleep(long) moves its clock on, so the call is visible.
        long before = SystemClock.uptimeMillis();
        // The argument arrives boxed as Long, so the lookup has to match it to the primitive long
        // parameter of sleep.
        ReflectUtils.invokeStaticByName("android.os.SystemClock", "sleep", 5000L);
        assertEquals(before + 5000, SystemClock.uptimeMillis());
    }
}
