/*
 * Checks that an image request sent through NetClient decodes a served PNG down to the requested
 * bounds, and that a refused connection comes back as a failed response. The helper request queues
 * one ImageRequest whose listener stores either outcome in a shared reference, then polls for it.
 * The test calls it once against a local MockWebServer and once against a port nobody listens on.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import lib.ads.adnet.network.core.NetClient;
import lib.ads.adnet.network.core.NetResponse;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class ImageRequestTest {

    static NetResponse<Bitmap> request(NetClient client, String url) throws InterruptedException {
        // Both listener methods write here, so a success and an error end the wait alike; callers
        // tell them apart with isSuccess.
        final AtomicReference<NetResponse<Bitmap>> result = new AtomicReference<>();
        client.add(new ImageRequest(url, new NetResponse.Listener<Bitmap>() {
            @Override
            public void onResponse(NetResponse<Bitmap> response) {
                result.set(response);
            }

            @Override
            public void onErrorResponse(NetResponse<Bitmap> response) {
                result.set(response);
            }
        }, 20, 20, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888));
        Waits.until(() -> result.get() != null, 1000, 10);
        return result.get();
    }

    @Test
    public void decodesScaledBitmapAndReportsFailingHost() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        // Port 0 lets the system pick any free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        int closedPort;
        // Binds a free port and closes it at once, so a connection to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        NetClient client = new NetClient();
        try {
            NetResponse<Bitmap> ok = request(client, server.url("/img.png").toString());
            assertTrue(ok.isSuccess());
            assertEquals(20, ok.result.getWidth());
            assertEquals(10, ok.result.getHeight());

            NetResponse<Bitmap> failed = request(client, "http://127.0.0.1:" + closedPort + "/img.png");
            assertFalse(failed.isSuccess());
            // Still one request, because the failing one never reached the mock server.
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }
}
