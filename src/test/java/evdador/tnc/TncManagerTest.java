package evdador.tnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;

import app.network.probe.DeviceInfoProvider;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class TncManagerTest {
    private final MockWebServer server = new MockWebServer();
    // the run's own trust store (surefire's argLine: the stand-in content server's certificate)
    private final String trustStore = System.getProperty("javax.net.ssl.trustStore");
    private final String trustStorePassword = System.getProperty("javax.net.ssl.trustStorePassword");

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        restore("javax.net.ssl.trustStore", trustStore);
        restore("javax.net.ssl.trustStorePassword", trustStorePassword);
    }

    /**
     * A null original means the property was unset, so it is cleared instead of being set to a
     * value.
     */
    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    /** The config URL is https, so the server gets a certificate that the default trust store holds. */
    private void startHttpsServer() throws Exception {
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        // A PKCS12 store holding only this certificate is written to a temp file, and the trust
        // store properties are pointed at it before the server starts.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, "secret".toCharArray());
        trust.setCertificateEntry("tnc", cert.certificate());
        File file = File.createTempFile("trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            trust.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /**
     * Builds a DeviceInfoProvider from a dynamic proxy. The five named methods return fixed
     * values; any other method returns 0 if its return type is int and null otherwise.
     */
    private static DeviceInfoProvider device(final String... hosts) {
        return (DeviceInfoProvider) Proxy.newProxyInstance(DeviceInfoProvider.class.getClassLoader(),
                new Class<?>[]{DeviceInfoProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getConfigHosts": return hosts;
                        case "getAid": return 1128;
                        case "getVersionCode": return 7;
                        case "getDevicePlatform": return "android";
                        case "getChannel": return "tv";
                        default: return method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }

    @Test
    public void refreshesFromSecondHostStoresTimeAndRewritesUrl() throws Exception {
        startHttpsServer();
        server.enqueue(new MockResponse().setBody(
                "{\"message\":\"success\",\"data\":{\"api.example\":\"api2.example\"}}"));
        int closedPort;
        // Binding and at once closing a socket leaves a port that refuses connections, so the
        // first host fails and the refresh has to move on to the second.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Host order matters: the closed port comes first and the HTTPS server second.
        EvdaDorManager.setNetDepend(device("127.0.0.1:" + closedPort, "127.0.0.1:" + server.getPort()));
        EvdaDorManager.initTtNet(app, app, false);
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        EvdaDorManager.onActivityResume(activity);
        SharedPreferences prefs = app.getSharedPreferences("ss_app_config", 0);
        // The refresh runs off the test thread, so the test waits for the stored refresh time
        // instead of asserting straight away.
        Waits.until(() -> prefs.getLong("last_refresh_time", 0) != 0, 1000, 10);
        assertTrue(prefs.getLong("last_refresh_time", 0) > 0);
        RecordedRequest request = server.takeRequest();
        // The query carries the four values that the proxy supplies, in the order aid,
        // device_platform, channel, version_code.
        assertTrue(request.getPath(), request.getPath().startsWith("/get_domains/v4/?"));
        assertTrue(request.getPath(), request.getPath().contains(
                "&aid=1128&device_platform=android&channel=tv&version_code=7"));
        // Only the host is replaced, following the returned map api.example to api2.example; the
        // path and query stay the same.
        assertEquals("https://api2.example/feed?id=3",
                TncManager.getInstance(app).resolve("https://api.example/feed?id=3"));

        // Within the 3 hour interval a second resume asks no host.
        EvdaDorManager.onActivityResume(activity);
        // About 300 ms of idling the main looper and sleeping gives any second refresh time to
        // reach the server before the count is checked.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, server.getRequestCount());
    }
}
