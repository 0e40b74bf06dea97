/*
 * Downloads two small files from a local server through the real DownloadService, then hands them
 * to InstallQueueManager. A forced install returns 1 and sends the installer an intent with the
 * APK MIME type and a file-provider content URI. An unforced install made while the app is in the
 * background also returns 1, but no installer intent appears. BytesServer and Installer come from
 * the test support package and serve the bytes and read back installer intents.
 */
package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import testsupport.BytesServer;
import testsupport.Installer;

/**
 * An APK downloaded from 127.0.0.1 goes to the system installer: at once when forced, and while
 * the app is in the background (API 29+) it is queued.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallQueueManagerTest {
    /**
     * 8192 zero bytes. Only the file's path and type matter here, not its contents.
     */
    private static final byte[] APK = new byte[8192];
    /**
     * Set by the test and stopped in tearDown, so the port is released even when an assertion
     * fails.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Starts a download and polls up to 1000 times, about 10 seconds or more, for status -3, after
     * which the file is ready to install. Each round idles the main looper so work the engine
     * posts there runs under Robolectric. If the status never appears, it throws an AssertionError
     * instead of hanging.
     */
    private int download(Downloader downloader, String base, String name, File dir) throws Exception {
        int id = new DownloadTaskBuilder().setUrl(base + "/" + name).setFileName(name).setSavePath(dir.getPath()).start();
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DownloadInfo info = downloader.getDownloadInfo(id);
            if (info != null && info.getStatus() == -3) {
                return id;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("download not finished");
    }

    @Test
    public void handsTheApkToTheSystemInstaller() throws Exception {
        server = BytesServer.start("/", APK);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // The downloader is initialised before the service is created and before the singleton is
        // fetched.
        Downloader.init(new DownloaderBuilder(app));
        // A running DownloadService is kept for the whole test and stopped at its end.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        Downloader downloader = Downloader.getInstance(app);
        File dir = new File(app.getFilesDir(), "apks");
        int first = download(downloader, base, "first.apk", dir);
        int second = download(downloader, base, "second.apk", dir);

        // With force set to true, the install intent goes out right away.
        assertEquals(1, InstallQueueManager.getInstance().install(app, first, true));
        Intent intent = Installer.nextIntent(app);
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The URI is the provider authority, then "root", then the file's absolute path. For
        // example, an app files directory of /data/app/files gives
        // …/root/data/app/files/apks/first.apk.
        assertEquals("content://com.file.function.ttdownloader.fileprovider/root" + new File(dir, "first.apk").getPath(),
                intent.getData().toString());

        // Not forced and in the background (API 29+): queued, nothing started yet.
        Thread.sleep(1100);
        assertEquals(1, InstallQueueManager.getInstance().install(app, second, false));
        // A null from Installer means no installer intent was started after the queued request.
        assertNull(Installer.nextIntent(app));
        service.stopSelf();
    }
}
