/*
 * Exercises the download engine end to end against a local HttpServer whose contexts each stand
 * for one server behaviour. Each test starts a task with DownloadTaskBuilder and polls the
 * engine's DownloadInfo for a status. It then compares the saved file with the served bytes and
 * checks the Range headers the server logged in ranges. The volatile stallAfter is shared between
 * the test thread and the handler threads: a positive value makes a.bin-style responses stop after
 * that many bytes, so a test can pause, cancel or restart mid-download. Each test uses its own
 * save directory, and a Recorder keeps the listener events.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;
import com.ss.android.socialbase.downloader.impls.DownloadStoreProvider;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationItem;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.download.aidl.DownloadEventListener;
import app.download.aidl.NotificationDispatcher;
import app.download.db.aidl.DownloadSqliteCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.Waits;

/**
 * Downloads from a server on 127.0.0.1 that serves two files with ranges, one file ignoring
 * Range, one file slowly, a flaky file whose first request fails, and a url that answers 404.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * Random bytes from fixed seeds, so every run serves the same contents and any wrong byte
     * shows up in assertArrayEquals.
     */
    private static final byte[] A = bytes(300_000, 1);
    private static final byte[] B = bytes(200_000, 2);
    private HttpServer server;
    private String base;
    private File dir;
    private Downloader downloader;
    private DownloadService service;
    /**
     * Counts hits on /flaky.bin. The first hit fails, so the count shows how many tries the engine
     * made.
     */
    private final AtomicInteger flakyRequests = new AtomicInteger();
    /**
     * Each entry is "path Range-header", and "null" when no Range was sent. It is synchronized
     * because handlers run on pool threads.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /** While positive, the server answers this many more bytes of a.bin per request, then stalls. */
    private volatile int stallAfter;

    private static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.bin", ex -> serve(ex, A, true));
        server.createContext("/b.bin", ex -> serve(ex, B, true));
        server.createContext("/norange.bin", ex -> serve(ex, A, false));
        server.createContext("/flaky.bin", ex -> {
            if (flakyRequests.incrementAndGet() == 1) {
                // A -1 length sends the 503 with no body.
                ex.sendResponseHeaders(503, -1);
                ex.close();
            } else {
                serve(ex, A, true);
            }
        });
        // Sends B with a 200 in ten 20 000-byte writes, 50 ms apart, so the download runs for
        // about half a second. B's length is a multiple of 20 000, so the last write stays within
        // the array.
        server.createContext("/slow.bin", ex -> {
            ex.sendResponseHeaders(200, B.length);
            try (OutputStream out = ex.getResponseBody()) {
                for (int at = 0; at < B.length; at += 20_000) {
                    out.write(B, at, 20_000);
                    out.flush();
                    Thread.sleep(50);
                }
            } catch (InterruptedException ignored) {
            }
        });
        server.createContext("/missing", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        // A cached pool gives each request its own thread, so a stalled or slow handler does not
        // hold back other requests.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context context = RuntimeEnvironment.getApplication();
        Downloader.init(new DownloaderBuilder(context));
        // Held here as the system holds a running service (the engine keeps it weakly).
        service = Robolectric.setupService(DownloadService.class);
        downloader = Downloader.getInstance(context);
        // nanoTime gives each test a new directory, so no file from an earlier test is already
        // present.
        dir = new File(context.getFilesDir(), "downloads-" + System.nanoTime());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Serves data, honouring a Range header only when ranges is true. For example,
     * "bytes=200000-299999" on A gives start 200000 and end 299999, so it sends 100 000 bytes with
     * status 206 and Content-Range "bytes 200000-299999/300000". An open range such as
     * "bytes=100000-" keeps end at 299999. With ranges false, as for /norange.bin, the header is
     * logged but the whole file goes out with status 200.
     */
    private void serve(HttpExchange ex, byte[] data, boolean ranges) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        this.ranges.add(ex.getRequestURI().getPath() + " " + range);
        int start = 0;
        int end = data.length - 1;
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        boolean partial = ranges && m != null && m.matches();
        if (partial) {
            start = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                // An end past the file is clamped to the last byte.
                end = Math.min(end, Integer.parseInt(m.group(2)));
            }
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        int length = end - start + 1;
        ex.sendResponseHeaders(partial ? 206 : 200, length);
        try (OutputStream out = ex.getResponseBody()) {
            // stallAfter is read once per request, so setting it to 0 only changes requests that
            // start afterwards.
            int limit = stallAfter;
            // The stall applies only to responses built from A, which are a.bin, norange.bin and
            // flaky.bin. It is checked by reference, not by content.
            if (limit > 0 && data == A) {
                out.write(data, start, Math.min(limit, length));
                out.flush();
                Thread.sleep(60_000);
            }
            out.write(data, start, length);
        } catch (InterruptedException | IOException ignored) {
        }
    }

    private DownloadTaskBuilder task(String path, String name, DownloadEventListener listener) {
        return new DownloadTaskBuilder().setUrl(base + path).setFileName(name).setSavePath(dir.getPath())
                .addMainListener(listener);
    }

    /**
     * Polls up to 1000 times, 10 ms apart, for the given status. On a match it waits 50 ms and
     * idles the main looper again, so listener callbacks posted there have run before the test
     * checks the Recorder. On timeout the message gives the last status, or "none" if no info
     * exists.
     */
    private DownloadInfo await(int id, int status) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DownloadInfo info = downloader.getDownloadInfo(id);
            if (info != null && info.getStatus() == status) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                return info;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("status " + status + " not reached, is "
                + (downloader.getDownloadInfo(id) == null ? "none" : downloader.getDownloadInfo(id).getStatus()));
    }

    private byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    @Test
    public void downloadsInOneStreamWithProgress() throws Exception {
        Recorder listener = new Recorder();
        // By Recorder's mapping, 4 comes from onSuccess and -3 from onResume or onCompleted.
        int id = task("/b.bin", "b.bin", listener).start();
        await(id, -3);
        assertArrayEquals(B, file("b.bin"));
        assertTrue(listener.statuses.contains(4));
        assertTrue(listener.statuses.contains(-3));
    }

    @Test
    public void aSecondStartOfTheSameTaskListensToTheRunningOne() throws Exception {
        Recorder second = new Recorder();
        // slow.bin keeps the first run going long enough for the second start to find it still
        // running.
        int id = task("/slow.bin", "d.bin", new Recorder()).start();
        DownloadTaskBuilder again = task("/slow.bin", "d.bin", second);
        // The second builder has the same url, name and path. Marking it to add its listener to
        // the same task attaches the second Recorder to the running download.
        again.prepare().setAddListenerToSameTask(true);
        again.start();
        // Only the first id is awaited, yet the second Recorder must still see -3.
        await(id, -3);
        assertTrue(second.statuses.toString(), second.statuses.contains(-3));
    }

    @Test
    public void downloadsInChunksByThreadPolicy() throws Exception {
        // The chunk strategy returns 3 for any size, so 300 000 bytes split into 100 000-byte
        // chunks, and the last one asks for 200000-299999.
        int id = task("/a.bin", "a.bin", new Recorder()).setChunkStrategy(bytes -> 3).start();
        DownloadInfo info = await(id, -3);
        assertArrayEquals(A, file("a.bin"));
        assertEquals(3, info.getChunkCount());
        assertTrue(ranges.contains("/a.bin bytes=200000-299999"));
    }

    @Test
    public void downloadsInSegmentsWhenTheSettingAsksForThem() throws Exception {
        // The setting goes in the task's extra JSON. The info still reports one chunk, so segments
        // are counted separately from chunks.
        JSONObject setting = new JSONObject("{\"segment_config\":{\"thread_count\":3,\"segment_min_kb\":64}}");
        int id = task("/a.bin", "s.bin", new Recorder()).setExtraJson(setting).start();
        DownloadInfo info = await(id, -3);
        assertArrayEquals(A, file("s.bin"));
        assertEquals(1, info.getChunkCount());
        // 300 000 bytes in four segments of 75 000.
        assertTrue(ranges.toString(), ranges.contains("/a.bin bytes=225000-299999"));
    }

    /** Starts a download of a.bin's bytes that stalls after 100 000 bytes, and pauses it there. */
    private int pauseAfter(String path, String name, Recorder listener) throws InterruptedException {
        // The server stops each a.bin response after 100 000 bytes, so the pause lands at a known
        // offset.
        stallAfter = 100_000;
        int id = task(path, name, listener).start();
        // Waits up to about 5 seconds for 100 000 bytes to arrive before pausing.
        for (int i = 0; i < 500 && (downloader.getDownloadInfo(id) == null || downloader.getDownloadInfo(id).getCurBytes() < 100_000); i++) {
            Thread.sleep(10);
        }
        downloader.pause(id);
        await(id, -2);
        // The run has stopped once its pause reached the listener.
        for (int i = 0; i < 500 && !listener.statuses.contains(-2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Cleared only after the run has stopped, so the resumed request gets the full remaining
        // body.
        stallAfter = 0;
        return id;
    }

    @Test
    public void pausesAndResumesFromStoredOffset() throws Exception {
        int id = pauseAfter("/a.bin", "a.bin", new Recorder());
        long offset = downloader.getDownloadInfo(id).getCurBytes();
        // The stall fixes the stored offset at exactly 100 000.
        assertEquals(100_000, offset);
        downloader.resume(id);
        await(id, -3);
        assertArrayEquals(A, file("a.bin"));
        // The resume asks for an open range starting at the stored offset.
        assertTrue(ranges.toString(), ranges.contains("/a.bin bytes=" + offset + "-"));
    }

    @Test
    public void cancelAndDeleteRemoveTheDownload() throws Exception {
        // The response stalls after 50 000 bytes, so the download is still in progress when it is
        // cancelled.
        stallAfter = 50_000;
        Recorder canceled = new Recorder();
        int id = task("/a.bin", "a.bin", canceled).start();
        // Canceled while its run waits for more bytes, as a user cancels a running download.
        Waits.until(() -> downloader.getDownloadInfo(id) != null && downloader.getDownloadInfo(id).getCurBytes() >= 50_000, 500, 10);
        downloader.cancel(id, true);
        // The download thread and the cleanup both run on this pool.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) DownloadComponentManager.getSecondaryExecutor();
        // Waits for the "a.bin.tp" temp file to disappear and for the pool to have nothing active
        // or queued.
        Waits.until(() -> !new File(dir, "a.bin.tp").exists() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 300, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(canceled.statuses.size() > 0 && canceled.canceled);
        // Recorder's onCanceled records -4 and sets canceled, so the last event must be that
        // callback.
        assertEquals(-4, (int) canceled.statuses.get(canceled.statuses.size() - 1));
        assertTrue(!new File(dir, "a.bin.tp").exists());
        assertNull(downloader.getDownloadInfo(id));
        // The record must be gone from the file saver behind the cache as well as from the engine.
        assertNull(((DownloadCacheImpl) DownloadComponentManager.getDownloadConfig()).getFileSaver().findById(id));
        // A finished download is removed too: removeTask must delete the completed b.bin within
        // about 2 seconds.
        int done = task("/b.bin", "b.bin", new Recorder()).start();
        await(done, -3);
        downloader.removeTask(done);
        for (int i = 0; i < 200 && new File(dir, "b.bin").exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(!new File(dir, "b.bin").exists());
    }

    @Test
    public void resumesAStoredChunkedTaskAfterARestart() throws Exception {
        // With three 100 000-byte chunks each stalling after 40 000 bytes, the download stops at 3
        // × 40 000 = 120 000 bytes.
        stallAfter = 40_000;
        Recorder listener = new Recorder();
        int id = task("/a.bin", "r.bin", listener).setChunkStrategy(bytes -> 3).start();
        Waits.until(() -> downloader.getDownloadInfo(id) != null && downloader.getDownloadInfo(id).getCurBytes() >= 120_000, 500, 10);
        downloader.pause(id);
        assertTrue(Waits.until(() -> listener.statuses.contains(-2), 500, 10));
        stallAfter = 0;
        // The process restarts: the engine, its cache, its store and the SQLite connection are made
        // anew over downloader.db.
        for (Field field : new Field[] {DownloadComponentManager.class.getDeclaredField("downloadCacheService"),
                DownloadComponentManager.class.getDeclaredField("downloadNetworkService"),
                DownloadStoreProvider.class.getDeclaredField("mainStore"), DownloadSqliteCache.class.getDeclaredField("database")}) {
            field.setAccessible(true);
            // Setting these static fields to null drops the engine's cache service, network
            // service, main store and database. The next access rebuilds them from what was
            // stored.
            field.set(null, null);
        }
        assertTrue(Waits.until(() -> downloader.getDownloadInfo(id) != null, 500, 10));
        assertEquals(120_000, downloader.getDownloadInfo(id).getCurBytes());
        downloader.resume(id);
        await(id, -3);
        assertArrayEquals(A, file("r.bin"));
        // Each chunk resumes from its own start plus 40 000: 0→40000, 100000→140000 and
        // 200000→240000, and each still ends at its chunk's last byte.
        assertTrue(ranges.toString(), ranges.containsAll(Arrays.asList("/a.bin bytes=40000-99999",
                "/a.bin bytes=140000-199999", "/a.bin bytes=240000-299999")));
    }

    @Test
    public void retriesAFailedConnection() throws Exception {
        int id = task("/flaky.bin", "flaky.bin", new Recorder()).setMaxRetry(2).start();
        await(id, -3);
        // The first request gets the 503 and the retry gets the file, so the server sees exactly 2
        // requests.
        assertEquals(2, flakyRequests.get());
        assertArrayEquals(A, file("flaky.bin"));
    }

    @Test
    public void fallsBackToTheBackupUrlAfter404() throws Exception {
        Recorder listener = new Recorder();
        int id = task("/missing", "m.bin", listener)
                .setBackupUrls(Collections.singletonList(base + "/b.bin")).start();
        await(id, -3);
        // The backup url's bytes are saved under the task's own file name.
        assertArrayEquals(B, file("m.bin"));
    }

    @Test
    public void failsOn404WithoutBackup() throws Exception {
        Recorder listener = new Recorder();
        int id = task("/missing", "x.bin", listener).setMaxRetry(3).start();
        DownloadInfo info = await(id, -1);
        // The code is read from the exception kept by onError or onFailed.
        assertEquals(1002, listener.error.getErrorCode());
        // A failed download leaves no file under the target name.
        assertTrue(!new File(dir, "x.bin").exists());
    }

    @Test
    public void serverIgnoringRangeGivesTheWholeFileOnResume() throws Exception {
        Recorder listener = new Recorder();
        int id = pauseAfter("/norange.bin", "n.bin", listener);
        long offset = downloader.getDownloadInfo(id).getCurBytes();
        downloader.resume(id);
        await(id, -3);
        // The resume still sends an open Range from the offset, and the server answers 200 with
        // the whole file. The finished file equals A, so that full body must not be added after
        // the stored bytes.
        assertTrue(ranges.toString(), ranges.contains("/norange.bin bytes=" + offset + "-"));
        assertArrayEquals(A, file("n.bin"));
    }

    @Test
    public void postsAProgressNotificationWhileDownloading() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous classes read the id that start() returns.
        final int[] taskId = new int[1];
        NotificationDispatcher notifier = new NotificationDispatcher() {
            @Override
            protected DownloadNotificationItem createNotification() {
                return new DownloadNotificationItem(taskId[0], "a.bin") {
                    @Override
                    public void onStatusUpdated(BaseException e, boolean z) {
                        // Builds a notification on channel "downloads" whose maximum is the total
                        // bytes and whose progress is the downloaded bytes.
                        showNotification(new Notification.Builder(context, "downloads").setContentTitle(getFileName())
                                .setProgress((int) getTotalBytes(), (int) getDownloadedBytes(), false).build());
                    }
                };
            }

            @Override
            public void onEvent(DownloadInfo info) {
            }
        };
        // The download stalls at 100 000 of 300 000 bytes, so the posted progress has a fixed
        // value.
        stallAfter = 100_000;
        taskId[0] = task("/a.bin", "a.bin", new Recorder()).setNeedNotification(true)
                .addNotificationListener(notifier).start();
        for (int i = 0; i < 500 && (downloader.getDownloadInfo(taskId[0]) == null || downloader.getDownloadInfo(taskId[0]).getCurBytes() < 100_000); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent progress = null;
        // Goes through every service intent started so far and keeps the last one whose status
        // extra is 4.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getIntExtra("DOWNLOAD_NOTIFICATION_EXTRA_STATUS", 0) == 4) {
                progress = started;
            }
        }
        assertTrue(progress != null);
        // Runs the notification service with that intent, which leads to the item posting its
        // notification under the task id.
        Robolectric.buildService(DownloadNotificationService.class, progress).create().startCommand(0, 1);
        Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(taskId[0]);
        // The maximum is A's length, 300 000, and the progress is the 100 000 bytes received
        // before the stall.
        assertEquals(A.length, posted.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(100_000, posted.extras.getInt(Notification.EXTRA_PROGRESS));
        // Pausing ends the download that is still stalled.
        downloader.pause(taskId[0]);
    }

    /** Records the status each event stands for (see DownloadEventListener), and the error of a failure. */
    static class Recorder implements DownloadEventListener {
        /**
         * Synchronized because callbacks may come from engine threads as well as the main looper.
         * The other two fields are volatile for the same reason.
         */
        final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());
        volatile BaseException error;
        volatile boolean canceled;

        private void record(int status) {
            statuses.add(status);
        }

        @Override public void onStart(DownloadInfo info) { record(1); }
        @Override public void onPause(DownloadInfo info) { record(2); }
        @Override public void onSuccess(DownloadInfo info) { record(4); }
        @Override public void onFailure(DownloadInfo info, BaseException e) { record(5); }
        @Override public void onPrepare(DownloadInfo info) { record(6); }
        @Override public void onRetry(DownloadInfo info, BaseException e) { record(7); }
        @Override public void onError(DownloadInfo info, BaseException e) { record(-1); error = e; }
        @Override public void onStop(DownloadInfo info) { record(-2); }
        @Override public void onResume(DownloadInfo info) { record(-3); }
        @Override public void onUpdate(DownloadInfo info) { record(-4); }
        @Override public void onCancel(DownloadInfo info) { record(-6); }
        @Override public void onCanceled(DownloadInfo info) { record(-4); canceled = true; }
        @Override public void onCompleted(DownloadInfo info) { record(-3); }
        @Override public void onFailed(DownloadInfo info, BaseException e) { record(-1); error = e; }
    }
}
