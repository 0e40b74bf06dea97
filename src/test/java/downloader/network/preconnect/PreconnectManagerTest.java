/*
 * Checks that PreconnectManager fetches a URL's headers with a single HEAD and answers a second
 * request for the same URL from what it kept. A local HttpServer counts HEAD requests and always
 * returns the same three headers. Three preconnect calls, two for the URL and one for an empty
 * string, each leave one answer in a queue. The test reads those answers back in call order.
 */
package downloader.network.preconnect;

import static org.junit.Assert.assertEquals;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Preconnect reads a url's headers with one HEAD on a server on 127.0.0.1 and serves the second
 * request for the url from its cache.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreconnectManagerTest {
    private HttpServer server;

    /**
     * The null check covers a failure before the test has assigned the server.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void readsTheHeadersOnceAndKeepsThem() throws Exception {
        final AtomicInteger heads = new AtomicInteger();
        // Port 0 lets the system pick a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every method gets the same headers, but only HEAD raises the count, so the final count
        // shows how many real HEADs went out.
        server.createContext("/app.apk", ex -> {
            if ("HEAD".equals(ex.getRequestMethod())) {
                heads.incrementAndGet();
            }
            ex.getResponseHeaders().add("Etag", "\"v1\"");
            ex.getResponseHeaders().add("Accept-Ranges", "bytes");
            ex.getResponseHeaders().add("Content-Length", "4096");
            // A length of -1 sends the headers with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        Downloader.init(new DownloaderBuilder(RuntimeEnvironment.getApplication()));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";

        // Three slots match the three calls, and each call adds exactly one answer.
        final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(3);
        for (String u : new String[]{url, url, ""}) {
            // A null header map is recorded as "none", so a missing answer and an empty one can be
            // told apart.
            PreconnectManager.preconnect(u, headers -> answers.add(headers == null ? "none" : headers));
        }
        // Each poll waits up to 10 s; a null here means the callback never fired, and the cast or
        // the get then fails.
        Map<?, ?> first = (Map<?, ?>) answers.poll(10, TimeUnit.SECONDS);
        assertEquals("\"v1\"", first.get("Etag"));
        assertEquals("bytes", first.get("Accept-Ranges"));
        assertEquals("4096", first.get("Content-Length"));
        Map<?, ?> second = (Map<?, ?>) answers.poll(10, TimeUnit.SECONDS);
        assertEquals(first, second);
        assertEquals("none", answers.poll(10, TimeUnit.SECONDS));
        // Two calls for the URL but only one HEAD shows the second answer came from the cache.
        assertEquals(1, heads.get());
    }
}
