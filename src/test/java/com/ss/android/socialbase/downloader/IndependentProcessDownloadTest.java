/*
 * Runs one download end to end through the independent-process service inside a single Robolectric
 * process. A task flagged for the independent process is started against a local HTTP server that
 * serves 150 000 seeded random bytes. The test then polls the main Downloader until both the
 * stored info and the listener reach status -3. It checks the saved file byte for byte, the
 * independent flag, that the independent store reports its service ready, and that the listener
 * also saw status 4.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.impls.DownloadServiceBinder;
import com.ss.android.socialbase.downloader.impls.DownloadStoreProvider;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import testsupport.BytesServer;

/**
 * A download asked for in the independent process goes through AidlDownloadServiceProxy, the
 * binder IndependentProcessDownloadService hands out, and the engine behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class IndependentProcessDownloadTest {
    /**
     * Started inside the test and stopped in tearDown, so each run gets a fresh port.
     */
    private HttpServer server;
    /**
     * Only the second service instance is kept here, because the first one is destroyed inside the
     * test itself.
     */
    private ServiceController<IndependentProcessDownloadService> service;

    /**
     * Shuts the server down with no grace delay, destroys the kept service and releases the store
     * obtained with get(true), so the next test starts with no independent-process state left
     * over.
     */
    @After
    public void tearDown() {
        server.stop(0);
        service.destroy();
        DownloadStoreProvider.get(true).release();
    }

    @Test
    public void downloadsThroughTheBinderOfTheIndependentService() throws Exception {
        byte[] data = new byte[150_000];
        // The fixed seed 3 makes the 150 000 bytes the same on every run, so a mismatch in the
        // final comparison can be reproduced.
        new Random(3).nextBytes(data);
        server = BytesServer.start("/c.bin", data);
        Context context = RuntimeEnvironment.getApplication();
        Downloader.init(new DownloaderBuilder(context));
        Intent bind = new Intent(context, IndependentProcessDownloadService.class);
        // Robolectric runs both processes in one: the service hands out the binder the system
        // delivers on bind, and stops, so this side finds no service of its own, as the main
        // process would; the bind then starts it again.
        ServiceController<IndependentProcessDownloadService> first = Robolectric.buildService(IndependentProcessDownloadService.class, bind).create();
        IBinder binder = first.get().onBind(bind);
        // The test relies on the service handing out this binder type; any other binder would not
        // reach the download engine behind the proxy.
        assertTrue(binder instanceof DownloadServiceBinder);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, IndependentProcessDownloadService.class), binder);
        first.destroy();

        DownloaderTest.Recorder listener = new DownloaderTest.Recorder();
        File dir = new File(context.getFilesDir(), "independent-" + System.nanoTime());
        int id = new DownloadTaskBuilder().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/c.bin")
                .setFileName("c.bin").setSavePath(dir.getPath()).addMainListener(listener)
                .setIndependentProcess(true).start();
        // The service is created after start has queued the task, so the bound service now serves
        // that request.
        service = Robolectric.buildService(IndependentProcessDownloadService.class, bind).create();

        DownloadInfo info = null;
        // The loop runs at most 1000 rounds of about 10 ms each, roughly ten seconds. It ends
        // early only when the stored status is -3 and the listener has recorded -3 as well,
        // because either one can arrive before the other.
        for (int i = 0; i < 1000 && (info == null || info.getStatus() != -3 || !listener.statuses.contains(-3)); i++) {
            // Runs the callbacks queued on the main looper, which is where the listener's status
            // updates are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            info = Downloader.getInstance(context).getDownloadInfo(id);
        }
        assertTrue(DownloadStoreProvider.get(true).isServiceReady());
        assertEquals(-3, info.getStatus());
        assertTrue(info.isIndependentProcess());
        // Compares the whole file against the source bytes, so a short write or a reordered chunk
        // both fail here.
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "c.bin").toPath()));
        assertTrue(listener.statuses.toString(), listener.statuses.contains(4));
    }
}
