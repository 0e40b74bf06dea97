/*
 * Checks the SQLite-backed download cache. setUp writes two DownloadInfo records on a separate
 * thread: the first with 400 of 1000 bytes, a matching temp file and two chunks, the second with
 * no bytes. It then waits for the db executor to go idle. The tests read the records back through
 * a freshly built DownloadCacheImpl, which loads from the database, or through Downloader queries
 * by url, name and tag. They also check that deleting a record keeps it gone after a rebuild. An
 * id that was never stored, 12345, must come back null.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The download cache over real SQLite: two stored downloads and one unknown id. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCacheTest {
    /**
     * A per-application "dl" directory that holds the temp files.
     */
    private File dir;
    private DownloadInfo first;
    private DownloadInfo second;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Downloader.init(new DownloaderBuilder(context));
        dir = new File(context.getFilesDir(), "dl");
        first = stored("http://127.0.0.1/a.bin", "a.bin", "movies", 400);
        second = stored("http://127.0.0.1/b.bin", "b.bin", "music", 0);
        // The download config from DownloadComponentManager is used here as the DownloadCache that
        // receives the writes.
        DownloadCache cache = DownloadComponentManager.getDownloadConfig();
        // The engine writes from its download threads, where the SQLite writes run in order.
        Thread writer = new Thread(() -> {
            cache.updateDownloadInfo(first);
            cache.updateDownloadInfo(second);
            cache.replaceSegments(first.getTaskId(), Arrays.asList(
                    chunk(first, 0, 0, 499, 200), chunk(first, 1, 500, 999, 700)));
        });
        writer.start();
        // join only waits for the calls to be made; the writes themselves may still be queued on
        // the db executor, so awaitDb follows.
        writer.join();
        awaitDb();
    }

    /**
     * Builds a paused record (status -2) of 1000 total bytes. When curBytes is positive, it also
     * creates the temp file sized to curBytes, so the disk matches the stored progress. The second
     * download has 0 bytes and gets no file.
     */
    private DownloadInfo stored(String url, String name, String tag, long curBytes) throws Exception {
        DownloadInfo info = new DownloadInfo.Builder().setUrl(url).setFileName(name)
                .setSavePath(dir.getPath()).setTag(tag).build();
        info.setTotalBytes(1000);
        info.setCurBytes(curBytes);
        info.setStatus(-2);
        if (curBytes > 0) {
            dir.mkdirs();
            try (RandomAccessFile temp = new RandomAccessFile(new File(dir, info.getTempName()), "rw")) {
                temp.setLength(curBytes);
            }
        }
        return info;
    }

    private static DownloadChunk chunk(DownloadInfo info, int index, long start, long end, long current) {
        // The length is end - start + 1, so 0..499 and 500..999 are 500 bytes each and together
        // cover the 1000 total bytes.
        DownloadChunk chunk = new DownloadChunk(info.getTaskId(), index, start, end, end - start + 1, -1);
        // The offsets 200 and 700 lie inside their ranges. The second one, 700, is checked after
        // the reload.
        chunk.setCurrentOffset(current);
        return chunk;
    }

    /**
     * Polls the db executor up to 500 times, 10 ms apart, until it has no active task and an empty
     * queue. The final 50 ms sleep adds slack for a task that is just finishing.
     */
    private static void awaitDb() throws InterruptedException {
        ThreadPoolExecutor db = (ThreadPoolExecutor) DownloadComponentManager.getDbExecutor();
        for (int i = 0; i < 500 && (db.getActiveCount() > 0 || !db.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
    }

    /**
     * A new DownloadCacheImpl loads its data on its own. This waits up to 5 seconds for isReady
     * and fails the test if loading never finishes.
     */
    private static DownloadCacheImpl restarted() throws InterruptedException {
        DownloadCacheImpl cache = new DownloadCacheImpl();
        for (int i = 0; i < 500 && !cache.isReady(); i++) {
            Thread.sleep(10);
        }
        assertTrue(cache.isReady());
        return cache;
    }

    @Test
    public void infoAndChunksComeBackAfterRestart() throws Exception {
        DownloadCacheImpl cache = restarted();
        DownloadInfo info = cache.findById(first.getTaskId());
        assertNotNull(info);
        assertEquals("http://127.0.0.1/a.bin", info.getUrl());
        assertEquals(400, info.getCurBytes());
        assertEquals(1000, info.getTotalBytes());
        List<DownloadChunk> chunks = cache.findSegments(first.getTaskId());
        assertEquals(2, chunks.size());
        // Chunks come back in index order, so entry 1 is the 500..999 chunk stored with offset
        // 700.
        assertEquals(700, chunks.get(1).getCurrentOffset());
        assertNotNull(cache.findById(second.getTaskId()));
        assertNull(cache.findById(12345));
    }

    @Test
    public void queriesByUrlNameAndTag() {
        Downloader downloader = Downloader.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(ids(downloader.getDownloadInfosByUrl("http://127.0.0.1/a.bin")).contains(first.getTaskId()));
        assertTrue(ids(downloader.getDownloadInfosByName("b.bin")).contains(second.getTaskId()));
        assertTrue(ids(downloader.getDownloadInfosByTag("music")).contains(second.getTaskId()));
        // Tag lookups must not mix records: first was tagged "movies", not "music".
        assertFalse(ids(downloader.getDownloadInfosByTag("music")).contains(first.getTaskId()));
        // An unknown url gives an empty list, while an unknown id gives null.
        assertTrue(downloader.getDownloadInfosByUrl("http://127.0.0.1/none").isEmpty());
        assertNull(downloader.getDownloadInfo(12345));
    }

    private static List<Integer> ids(List<DownloadInfo> infos) {
        List<Integer> ids = new ArrayList<>();
        for (DownloadInfo info : infos) {
            ids.add(info.getTaskId());
        }
        return ids;
    }

    @Test
    public void aRestartedCacheDeletesItsDownloads() throws Exception {
        // The delete goes through one rebuilt cache, and a second rebuilt cache must no longer
        // find the record, which shows the delete reached the database.
        restarted().deleteDownload(first.getTaskId());
        awaitDb();
        assertNull(restarted().findById(first.getTaskId()));
    }

    @Test
    public void deletedDownloadIsGoneAfterRestart() throws Exception {
        Downloader.getInstance(RuntimeEnvironment.getApplication()).removeTask(first.getTaskId());
        awaitDb();
        DownloadCacheImpl cache = restarted();
        assertNull(cache.findById(first.getTaskId()));
        // After removal the segment lookup may return either null or an empty list.
        assertTrue(cache.findSegments(first.getTaskId()) == null || cache.findSegments(first.getTaskId()).isEmpty());
        assertNotNull(cache.findById(second.getTaskId()));
    }
}
