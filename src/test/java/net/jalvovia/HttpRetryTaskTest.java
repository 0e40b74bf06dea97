/*
 * Tests that an HttpRetryTask whose first request to a closed local port fails will retry once a
 * server listens there. The retry must arrive within ten seconds of looper time, pass status 200
 * and body "ok" to onResponse, and send the session id given to the constructor as a "sessionid"
 * cookie. The task's work runs on a looper thread named "request", which the test drives by hand
 * through Robolectric's shadow looper.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HttpRetryTaskTest {

    @Test
    public void retriesFailedHostAfterTimeoutAndSendsSession() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, and closing the socket frees it, so the first
        // attempt finds nothing listening and MockWebServer can bind the same port later.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // One-element arrays let the anonymous callback store results that the test thread reads
        // once the latch opens.
        final int[] code = {0};
        final String[] body = {null};
        final CountDownLatch done = new CountDownLatch(1);
        HttpRetryTask task = new HttpRetryTask(RuntimeEnvironment.getApplication(), "s1") {
            @Override
            public boolean onResponse(int responseCode, byte[] responseBody) {
                code[0] = responseCode;
                body[0] = new String(responseBody);
                done.countDown();
                return true;
            }
        };
        task.url = "http://127.0.0.1:" + port + "/api";
        task.execute(1, 1, "{}".getBytes());
        Looper request = null;
        // The test depends on the task's thread being named "request"; if no looper matches,
        // request stays null.
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if (l.getThread().getName().equals("request")) {
                request = l;
            }
        }
        // First attempt: nothing listens, so the connection fails and a retry is scheduled.
        shadowOf(request).idle();

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start(InetAddress.getByName("127.0.0.1"), port);
        try {
            // Moves that looper's clock ten seconds ahead, so a retry delayed by up to that much
            // runs now against the started server.
            shadowOf(request).idleFor(Duration.ofSeconds(10));
            // The boolean from await is not checked; if onResponse never runs, the asserts below
            // see code 0 and a null body.
            done.await(5, TimeUnit.SECONDS);
            assertEquals(200, code[0]);
            assertEquals("ok", body[0]);
            // takeRequest gives the first request the server received, which is the retry, since
            // the first attempt never reached it.
            assertEquals("sessionid=s1", server.takeRequest().getHeader("Cookie"));
        } finally {
            // Shutting down in finally frees the port even when an assertion throws.
            server.shutdown();
        }
    }
}
