/*
 * Tests the crash SDK against a local JDK HttpServer that gunzips and keeps each posted report
 * body. Uncaught Java crashes go through CrashHandler to the crash file, the added collectors, the
 * handler it displaced and CrashUploader. CrashUploader posts a report, or stores it when the
 * server is down, and UploadTask later sends stored reports once a device id is set. Two further
 * tests cover the Logcat and ThreadCpuReader helpers. setUp clears the device id and starts the
 * server before each test, and tests that need the server down stop it first.
 */
package com.bytedance.tea.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.bytedance.tea.crash.handler.CrashHandler;
import com.bytedance.tea.crash.handler.CrashUploader;
import com.bytedance.tea.crash.system.HandlerProvider;
import com.bytedance.tea.crash.system.Logcat;
import com.bytedance.tea.crash.system.ThreadCpuReader;
import com.bytedance.tea.crash.upload.UploadTask;
import com.bytedance.tea.crash.util.FileUtils2;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TeaCrashTest {
    private Context context;
    private HttpServer server;
    /**
     * Copy-on-write because server threads add bodies while the test reads them.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        CrashManager.getInstance().init(context);
        // Cleared so that each test starts without a device id, the state in which UploadTask
        // sends nothing.
        CrashManager.getInstance().setDeviceId(null);
        startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The report host, crash-collector.example (stubs/contentserver/hosts): the config's URL. */
    private void startServer() throws Exception {
        // Port 80 is fixed because the report URL in the config names no port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/apm/collect/crash/", exchange -> {
            // Report bodies arrive gzip-compressed; they are stored decompressed so tests can
            // search their text.
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // 2 is the byte length of "ok".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
    }

    private static void crashInThread(String name) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in " + name);
        }, name);
        thread.start();
        // The uncaught exception handler runs on the dying thread before it ends, so after join
        // the crash has been handled.
        thread.join();
    }

    private void idleHandler() {
        // Runs only messages that are already due; delayed ones need the clock advanced first.
        shadowOf(HandlerProvider.getHandler().getLooper()).idle();
    }

    @Test
    public void javaCrashReachesListenerAndCrashFileOnlyOnceInTwentySeconds() throws Exception {
        // The server is down, so the upload fails and the report is stored.
        server.stop(0);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> chained = new CopyOnWriteArrayList<>();
        List<String> collected = new CopyOnWriteArrayList<>();
        // Installed before CrashHandler.getInstance, so this lambda is the handler it displaces
        // and passes crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained.add(e));
        try {
            CrashHandler handler = CrashHandler.getInstance();
            // The watchdog re-installs the handler for ever; stopped so the test can restore the
            // previous handler (and so its SystemClock.sleep stops moving Robolectric's clock).
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getName().startsWith(CrashHandler.class.getName() + "$")) {
                    t.stop();
                }
            }
            handler.setListener(new CrashUploader(context));
            CrashManager.getInstance().addCollector((type, stack, thread) -> collected.add(type.getName() + ":" + stack));
            // Moves Robolectric's clock 30 s on; the two crashes then fall in one 20-second
            // window, so only the first is recorded.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(30));

            crashInThread("crash-one");
            crashInThread("crash-two");

            List<String> lines = Files.readAllLines(FileUtils2.getCrashFile(context).toPath());
            assertEquals(1, lines.size());
            // The line ends with the crash type and the crashing thread's name.
            assertTrue(lines.get(0).endsWith(" java crash-one"));
            assertEquals(1, collected.size());
            assertTrue(collected.get(0).startsWith("java:java.lang.IllegalStateException: boom in crash-one"));
            // The first crash is passed on to the handler it displaced; the second is dropped.
            assertEquals(1, chained.size());
            // The server was down, so the report was stored for UploadTask.
            assertEquals(1, FileUtils2.listReports(context).size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void crashUploaderPostsTheReport() {
        new CrashUploader(context).onCrash(1234L, Thread.currentThread(), new RuntimeException("upload me"));

        assertEquals(1, bodies.size());
        String body = bodies.get(0);
        // The report is sent as multipart form data with a part named json.
        assertTrue(body.contains("name=\"json\""));
        assertTrue(body.contains("\"crash_type\":\"java\""));
        assertTrue(body.contains("java.lang.RuntimeException: upload me"));
        // A successful post leaves no stored report behind.
        assertTrue(FileUtils2.listReports(context).isEmpty());
    }

    @Test
    public void storedReportIsSentByUploadTaskOnceDeviceIdIsKnown() throws Exception {
        server.stop(0);
        new CrashUploader(context).onCrash(1234L, Thread.currentThread(), new RuntimeException("stored"));
        startServer();
        assertEquals(1, FileUtils2.listReports(context).size());

        UploadTask.schedule(context);
        idleHandler();
        // Without a device id the scheduled task sends nothing.
        assertTrue(bodies.isEmpty());

        CrashManager.getInstance().setDeviceId("7788");
        // Advances the clock so that the delayed message saving the device id is due for the idle
        // below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        idleHandler();
        assertEquals("7788", CrashManager.getDeviceIdStore().getDeviceId());

        UploadTask.schedule(context);
        idleHandler();
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0).contains("\"device_id\":\"7788\""));
        assertTrue(bodies.get(0).contains("java.lang.RuntimeException: stored"));
        assertTrue(FileUtils2.listReports(context).isEmpty());
    }

    @Test
    public void logcatReaderSkipsTheHeaderAndReadsBothStreams() throws Exception {
        List<String> lines = Logcat.readLogcat(50, 4);
        // Lines may arrive after readLogcat returns, so the test polls up to 3 s for two of them.
        long end = System.nanoTime() + 3_000_000_000L;
        while (lines.size() < 2 && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertEquals(2, lines.size());
        // One expected line comes from each stream, stdout and stderr, in either order.
        assertTrue(lines.contains("I/test: logcat -t 50 *:E"));
        assertTrue(lines.contains("E/test: from stderr"));
    }

    @Test
    public void threadCpuReaderGivesTheThreadsCpuMilliseconds() throws Exception {
        // /proc/thread-self resolves to this thread's task directory, whose name is its thread id.
        int tid = Integer.parseInt(new File("/proc/thread-self").getCanonicalFile().getName());
        long start = System.nanoTime();
        long spin = 0;
        // Spins for 400 ms of wall time; spin is checked afterwards so that the loop's work is
        // used.
        while (System.nanoTime() - start < 400_000_000L) {
            spin += start % 7;
        }
        assertTrue(spin >= 0);
        long cpu = ThreadCpuReader.getCpuTime(tid);
        // At least 250 of the 400 ms, which leaves room for the thread being descheduled.
        assertTrue("cpu ms " + cpu, cpu >= 250);
        // A thread id that does not exist gives -1.
        assertEquals(-1, ThreadCpuReader.getCpuTime(Integer.MAX_VALUE));
    }
}
