/*
 * Robolectric test of FileLoader against a local MockWebServer. Two loads of one URL must lead to
 * a single request and give both callers the same cached file. A load from a port with no listener
 * must report an error and store nothing.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import lib.ads.adnet.network.core.NetClient;
import lib.ads.adnet.network.core.NetResponse;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {

    /**
     * The cache records the file put into it, any error response and the last progress.
     * getTargetFile returns null, which leaves FileLoader to choose where to write.
     */
    static class Cache implements FileLoader.FileCache {
        volatile File stored;
        volatile NetResponse<File> error;
        volatile long progress;

        @Override public File getCachedFile(String url) { return stored; }
        @Override public void putFile(String url, File file) { stored = file; }
        @Override public File getTargetFile(String url) { return null; }
        @Override public void onDownloadProgress(long current, long total) { progress = current; }
        @Override public void onResponse(NetResponse<File> response) { }
        @Override public void onErrorResponse(NetResponse<File> response) { error = response; }

        /**
         * A load counts as finished once either a file or an error has arrived.
         */
        boolean done() { return stored != null || error != null; }
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 seconds). Each round idles the main looper so
     * that callbacks posted there run. A timeout returns quietly and leaves the assertions to
     * fail.
     */
    static void await(Cache... caches) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (Cache c : caches) {
                all &= c.done();
            }
            if (all) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void joinsRequestsForOneUrlAndReportsFailingHost() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("file body"));
        // The server is bound to loopback explicitly, so the URL and connection use 127.0.0.1.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        int closedPort;
        // The port comes from a socket that is closed at once, so nothing is expected to listen
        // there when the failing load connects.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        try {
            FileLoader loader = new FileLoader(RuntimeEnvironment.getApplication(), new NetClient());
            String url = server.url("/a.bin").toString();
            Cache first = new Cache();
            Cache second = new Cache();
            loader.loadFile(url, first);
            loader.loadFile(url, second);
            await(first, second);

            // A single server request shows that the second load joined the first instead of
            // fetching again.
            assertEquals(1, server.getRequestCount());
            assertNotNull(first.stored);
            assertEquals(first.stored, second.stored);
            assertEquals("file body", new String(Files.readAllBytes(first.stored.toPath()), "UTF-8"));
            // 9 is the byte length of "file body", so the joined second caller also received the
            // final progress.
            assertEquals(9, second.progress);

            Cache failing = new Cache();
            loader.loadFile("http://127.0.0.1:" + closedPort + "/a.bin", failing);
            await(failing);
            assertNotNull(failing.error);
            assertNull(failing.stored);
        } finally {
            // The server is shut down in finally, so a failed assertion does not leave it running.
            server.shutdown();
        }
    }
}
