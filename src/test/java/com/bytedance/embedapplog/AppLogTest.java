/*
 * Drives the event logging SDK against a local JDK HttpServer that records each request's path and
 * body and replays answers scripted per path. Some tests start the whole service with AppLog.init
 * and wait for its uploads. Others build AppConfig, the JsonUtils header, EventDatabase and the
 * upload tasks by hand and call doUpload directly. Answers for a path must be scripted before the
 * code under test requests it, and unscripted paths get a 404. Time moves through pass, which
 * advances Robolectric's main looper clock and real time together, so delayed messages and
 * background threads both progress.
 */
package com.bytedance.embedapplog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    /**
     * These paths are both scripted in answers and filtered in bodies, so they must match what the
     * SDK requests under the base URL set in startServer.
     */
    private static final String REGISTER = "/service/register/";
    private static final String LOG = "/service/log/";
    private static final String SETTINGS = "/service/settings/";
    private static final String AB = "/service/ab/";

    private HttpServer server;
    /** path, body */
    private final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());
    /** path to answers {code, body}; the last one keeps answering */
    private final Map<String, Deque<Object[]>> answers = new ConcurrentHashMap<>();
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 takes any free port, which is read back below; a backlog of 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads the whole request body; read returns -1 at its end, which stops the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String path = exchange.getRequestURI().getPath();
            // The request is recorded before it is answered, so once the SDK has its response the
            // request is already visible to bodies.
            received.add(new String[]{path, body.toString("UTF-8")});
            Deque<Object[]> queue = answers.get(path);
            // With LOG scripted as 500 then 200, the first request finds two entries and polls the
            // 500. From then on one entry is left, and peek returns 200 each time.
            Object[] answer = queue == null ? new Object[]{404, "{}"} : queue.size() > 1 ? queue.poll() : queue.peek();
            byte[] out = ((String) answer[1]).getBytes("UTF-8");
            // The exact byte count is sent; a length of 0, as for the empty 500 body, makes the
            // JDK server use chunked encoding with nothing written.
            exchange.sendResponseHeaders((Integer) answer[0], out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // Every SDK URL is based on this server, and it is set before any test creates tasks or
        // calls init.
        AppLogHelper.setUrlConfig(new AppLogHelper.UrlConfig("http://127.0.0.1:" + server.getAddress().getPort()));
    }

    @After
    public void stop() {
        server.stop(0);
        // The tracker's threads outlive the test otherwise.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Tracker threads are found by type and name prefix; quitting their loopers ends them.
            if (t instanceof HandlerThread && t.getName().startsWith("bd_tracker")) {
                ((HandlerThread) t).quit();
            }
        }
    }

    private void answer(String path, int code, String body) {
        // Appends, so replies for one path come in the order they were scripted.
        answers.computeIfAbsent(path, k -> new ConcurrentLinkedDeque<>()).add(new Object[]{code, body});
    }

    private List<JSONObject> bodies(String path) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        // Iterating a synchronized list needs its lock held by hand, since the server thread may
        // add records meanwhile.
        synchronized (received) {
            for (String[] r : received) {
                if (r[0].equals(path)) {
                    list.add(new JSONObject(r[1]));
                }
            }
        }
        return list;
    }

    /** Lets time pass, on the test clock (which the trackers' delayed messages follow) and for real. */
    private static void pass(long ms) throws InterruptedException {
        // Time passes in steps of 50 ms, and a duration that is not a multiple rounds up:
        // pass(120) runs three steps, 150 ms on each clock.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s of real time. Each failed check lets 50 ms pass, and an assertion
        // thrown inside the condition fails the test at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pass(50);
        }
    }

    /** A running service: registers, and asks for packs every 200 ms. */
    private void startAppLog() {
        // Scripted before init so the service's first requests find answers; a send_interval of
        // 200 makes it send often.
        answer(REGISTER, 200, "{\"device_id\":\"d-1\",\"install_id\":\"i-1\",\"ssid\":\"s-1\"}");
        answer(SETTINGS, 200, "{\"send_interval\":200}");
        answer(LOG, 200, "{}");
        AppLog.init(app, new InitConfig("1234", "key"));
    }

    private AppConfig newConfig() {
        // Built anew on each call, and the settings wait below relies on it reflecting what the
        // running service has applied.
        return new AppConfig(app, new InitConfig("1234", "key"));
    }

    @Test
    public void firstPageStartsSessionWhoseLaunchIsUploaded() throws Exception {
        startAppLog();
        // setup creates, starts and resumes the activity, which gives the tracker its first page.
        Robolectric.buildActivity(Activity.class).setup();

        waitFor("a UI session", () -> TrackerManager.getSessionManager().isHadUi());
        // Read only once a UI session exists, so the launch searched for belongs to it.
        String session = TrackerManager.getSessionId();
        waitFor("its launch uploaded", () -> {
            for (JSONObject pack : bodies(LOG)) {
                JSONArray launch = pack.optJSONArray("launch");
                // Only the first entry of each pack's launch array is compared.
                if (launch != null && session.equals(launch.getJSONObject(0).getString("session_id"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aTimedOutSessionGoesOutWithItsTerminateBetweenShortSends() throws Exception {
        answer(REGISTER, 200, "{\"device_id\":\"d-1\",\"install_id\":\"i-1\",\"ssid\":\"s-1\"}");
        answer(SETTINGS, 200, "{\"send_interval\":1500,\"session_timeout\":3000}");
        answer(LOG, 200, "{}");
        AppLog.init(app, new InitConfig("1234", "key"));
        // Waits until the 1500 ms interval is in force before the page opens.
        waitFor("the settings", () -> newConfig().getSendInterval() == 1500);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        waitFor("a UI session", () -> TrackerManager.getSessionManager().isHadUi());
        String session = TrackerManager.getSessionId();
        // Keeps the page resumed for 2 s on both clocks before pausing it.
        pass(2000);

        page.pause();

        waitFor("its terminate with the page's 2 s", () -> {
            for (JSONObject pack : bodies(LOG)) {
                JSONArray terminate = pack.optJSONArray("terminate");
                if (terminate != null && session.equals(terminate.getJSONObject(0).getString("session_id"))) {
                    // The duration is in seconds, so the 2000 ms passed above gives 2.
                    assertEquals(2, terminate.getJSONObject(0).getLong("duration"));
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void eventsWaitInTheBatchUntilFlushThenGoOutTogether() throws Exception {
        startAppLog();
        // The first settings request is taken as the sign that registration is done.
        waitFor("registration", () -> !bodies(SETTINGS).isEmpty());
        Bundle params = new Bundle();
        params.putString("video", "v-9");
        AppLog.onEventV3("play", params);
        AppLog.onEventV3("pause", params);
        // 1000 ms is five 200 ms send intervals, yet no pack may carry the events before flush.
        pass(1000);
        for (JSONObject pack : bodies(LOG)) {
            assertFalse(pack.has("event_v3"));
        }

        AppLog.flush();

        waitFor("both events in one pack", () -> {
            for (JSONObject pack : bodies(LOG)) {
                JSONArray events = pack.optJSONArray("event_v3");
                if (events != null && events.length() == 2) {
                    JSONObject first = events.getJSONObject(0);
                    JSONObject second = events.getJSONObject(1);
                    assertEquals("play", first.getString("event"));
                    assertEquals("v-9", first.getJSONObject("params").getString("video"));
                    assertEquals(first.getString("session_id"), second.getString("session_id"));
                    // Events keep their order: the later one has the higher index within the same
                    // session.
                    assertTrue(second.getLong("tea_event_index") > first.getLong("tea_event_index"));
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void packIsKeptWhenTheUploadFailsAndDroppedOn200() throws Exception {
        answer(LOG, 500, "");
        // The first upload gets 500, and every later one gets 200.
        answer(LOG, 200, "{}");
        AppConfig config = newConfig();
        JsonUtils header = new JsonUtils(app, config);
        assertTrue(header.isHeaderReady());
        EventDatabase db = new EventDatabase(app, header, config);
        ArrayList<BaseRecord> records = new ArrayList<>();
        for (String name : new String[]{"play", "pause"}) {
            EventV3 event = new EventV3(name, false, "{}");
            event.sessionId = "ended-session";
            records.add(event);
        }
        db.saveEvents(records);
        // Both saved events go into one pack row, built with the header.
        assertTrue(db.packEvents(header.getHeader()));
        SendTask send = new SendTask(app, db, config, header);

        // A failed upload returns false and keeps the pack, counting the failure in _fail and
        // storing the 500 in _full.
        assertFalse(send.doUpload());
        // Opens the SDK's database file directly, read-write (flags 0), to inspect its pack table.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(app.getDatabasePath("embed_applog.db").getPath(), null, 0);
        Cursor c = sql.rawQuery("select _fail, _full from pack", null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertEquals(500, c.getInt(1));
        c.close();

        assertTrue(send.doUpload());
        c = sql.rawQuery("select count(*) from pack", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
        List<JSONObject> sent = bodies(LOG);
        assertEquals(2, sent.size());
        // The retry resends the stored pack unchanged, so both bodies are equal.
        assertEquals(sent.get(0).toString(), sent.get(1).toString());
        assertEquals("ss_app_log", sent.get(1).getString("magic_tag"));
        assertEquals(2, sent.get(1).getJSONArray("event_v3").length());
        assertEquals("1234", sent.get(1).getJSONObject("header").getString("aid"));
    }

    @Test
    public void registrationSavesDeviceIdAndInstallId() throws Exception {
        answer(REGISTER, 200, "{\"device_id\":\"d-1\",\"install_id\":\"i-1\",\"ssid\":\"s-1\"}");
        AppConfig config = newConfig();
        JsonUtils header = new JsonUtils(app, config);
        // The result is ignored; the call loads the header before its register status is read.
        header.isHeaderReady();
        assertEquals(0, header.getRegisterStatus());

        assertTrue(new RegisterUploader(app, header, new SessionManager(header, config)).doUpload());

        assertEquals("1234", bodies(REGISTER).get(0).getJSONObject("header").getString("aid"));
        assertEquals(1, header.getRegisterStatus());
        // A second header over a new config shows that the ids were persisted, not only kept in
        // memory.
        JsonUtils restarted = new JsonUtils(app, newConfig());
        restarted.isHeaderReady();
        assertEquals("d-1", restarted.getHeader().getString("device_id"));
        assertEquals("i-1", restarted.getHeader().getString("install_id"));
    }

    @Test
    public void remoteConfigAndAbConfigAreApplied() throws Exception {
        answer(SETTINGS, 200, "{\"send_interval\":20000,\"ab_enabled\":true}");
        answer(AB, 200, "{\"ab_version\":\"v7\",\"ab_sdk_version\":\"s7\"}");
        AppConfig config = newConfig();
        JsonUtils header = new JsonUtils(app, config);
        header.isHeaderReady();
        // Gives the header the ids that a registration would have saved.
        header.saveRegisterResult(null, "d-1", "i-1", "s-1");

        assertTrue(new RemoteConfigTask(app, header, config).doUpload());
        assertEquals(20000, config.getSendInterval());
        assertTrue(config.isAbEnabled());

        assertTrue(new AbConfigTask(app, header, config).doUpload());
        assertEquals("v7", header.getHeader().getString("ab_version"));
        assertEquals("s7", header.getHeader().getString("ab_sdk_version"));
    }

    @Test
    public void headerCarriesCdidAndFallsBackToTheSavedGoogleAdId() {
        AppConfig config = newConfig();
        // commit writes synchronously, so the saved id is there before JsonUtils reads the
        // preferences.
        config.getSharedPreferences().edit().putString("google_aid", "gaid-1").commit();
        JsonUtils header = new JsonUtils(app, config);

        assertTrue(header.isHeaderReady());

        // 36 characters of hex digits and dashes, the text form of a UUID.
        assertTrue(header.getHeader().optString("cdid").matches("[0-9a-f-]{36}"));
        // No Play services here: the id saved before is used.
        assertEquals("gaid-1", header.getHeader().optString("google_aid"));
        // No vendor id service on this device: no oaid.
        assertFalse(header.getHeader().has("oaid"));
    }
}
