/*
 * Tests how play pages are resolved through parse lines. VideoParser.parseByMethod sends a page
 * URL to one line, a ParseInfo with an address prefix, the keyword "url" and a method number, and
 * reports the media URL and the line's name to a ParseCallback. ParseController.parse takes the
 * lines from the t_parser table for a VideoVo of parse type 4. Before each test, setUp starts a
 * local HttpServer as one more line, which counts its requests, and hands the same set-up activity
 * to PlayerManager, VideoParser and VideoParseManager. The callback appends "url name" strings to
 * the shared parsed list, which await polls.
 */
package com.owen.player.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.owen.player.PlayerManager;
import com.owen.player.info.VideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.data.ParseInfo;
import com.owen.player.utils.PrefsUtil;
import com.owen.player.utils.VideoParseManager;
import com.owen.player.utils.VideoParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.RulesServer;
import testsupport.Waits;

/** Parse type 4: a play page resolved through the parse lines, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParseControllerTest {
    /**
     * Every test except the last asks about PAGE. MEDIA is the URL the assertions expect the
     * jx.example lines to give for PAGE.
     */
    private static final String PAGE = "http://zy-a.example/play/2002-3.html";
    private static final String MEDIA = "http://media.example/media/2002/3.m3u8";
    /**
     * Only the second-round test uses this page, and it expects a media URL different from MEDIA.
     */
    private static final String YOUKU = "http://v.youku.com/v_show/id_XNTEwMjU2NDYxMg==.html";
    /**
     * As a JUnit rule, this server is set up and torn down around each test without being called
     * directly.
     */
    @Rule
    public final RulesServer server = new RulesServer();
    private HttpServer line;
    /**
     * Tests assert this is 0 or 1 to show whether the local line was ever asked.
     */
    private final AtomicInteger lineRequests = new AtomicInteger();
    /**
     * A plain list filled by the callbacks and read by await's polling, so results are compared in
     * arrival order.
     */
    private final List<String> parsed = new ArrayList<>();
    private final ParseCallback callback = new ParseCallback() {
        @Override
        public void onUrlParsed(String playUrl, String videoName, Map<String, String> headers) {
            // Joining the URL and the line's name with a space lets one list assertion check both
            // the result and which line produced it.
            parsed.add(playUrl + " " + videoName);
        }

        @Override
        public void onVideoUrl(String realUrl) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // A parse line of its own that answers every page with the link to a cover picture.
        line = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        line.createContext("/", exchange -> {
            lineRequests.incrementAndGet();
            // The answer has code 200, but its url is a .png link rather than a playable type.
            // lineAnsweringWithNoPlayableTypeIsSkipped expects no result from it.
            reply(exchange, "{\"code\":200,\"url\":\"http://media.example/cover/2002.png\"}");
        });
        line.start();
        // One set-up activity is passed to all three init and attach calls, so every test runs
        // after them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerManager.init(activity);
        VideoParser.getInstance().attach(activity);
        VideoParseManager.getInstance().attachActivity(activity);
    }

    @After
    public void tearDown() {
        line.stop(0);
        // serverCheckResolvesThePageWhenSniffingUsesTheOtherEngine switches the find mode to "2",
        // so it is put back to "1" after each test.
        PrefsUtil.putString(PlayerManager.getAppContext(), "config_find_mode", "1");
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Builds an enabled line whose keyword is always "url". The tests pair method 1 with a "?url="
     * prefix and method 3 with a bare path, in the test named for GET and POST lines.
     */
    private static ParseInfo line(String name, String parse, int method) {
        ParseInfo info = new ParseInfo();
        info.setName(name);
        info.setParse(parse);
        info.setKwd("url");
        info.setMethod(method);
        info.setEnable(true);
        return info;
    }

    private void await(int count) throws InterruptedException {
        // Polls until at least count results have arrived. The two numbers are the limits passed
        // to Waits.until.
        Waits.until(() -> parsed.size() >= count, 150, 20);
    }

    @Test
    public void pageResolvedThroughGetAndPostLines() throws Exception {
        VideoParser.getInstance().parseByMethod(line("线路一", "http://jx.example/api/?url=", 1), PAGE, callback);
        // Waiting after each call fixes the order of results, which the list assertion below
        // depends on.
        await(1);
        VideoParser.getInstance().parseByMethod(line("线路二", "http://jx.example/api/", 3), PAGE, callback);
        await(2);

        assertEquals(List.of(MEDIA + " 线路一", MEDIA + " 线路二"), parsed);
    }

    @Test
    public void lineAnsweringWithNoPlayableTypeIsSkipped() throws Exception {
        String own = "http://127.0.0.1:" + line.getAddress().getPort() + "/?url=";
        // The local line is asked first, so its .png answer must be discarded before the second
        // line's result is the only one recorded.
        VideoParser.getInstance().parseByMethod(line("图片线路", own, 1), PAGE, callback);
        VideoParser.getInstance().parseByMethod(line("线路一", "http://jx.example/api/?url=", 1), PAGE, callback);
        await(1);
        // The extra sleep and main-looper drain give a late result from the local line time to
        // show up before the assertions.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one request proves the local line was asked, and the single entry in parsed
        // proves its answer was dropped.
        assertEquals(1, lineRequests.get());
        assertEquals(List.of(MEDIA + " 线路一"), parsed);
    }

    @Test
    public void lineAnsweringOnlyCkflvIsResolved() throws Exception {
        // The context is added after the server started. The answer carries the media URL only
        // under "ckflv", with no "url" field.
        line.createContext("/ck", exchange -> reply(exchange, "{\"code\":200,\"ckflv\":\"" + MEDIA + "\"}"));
        String own = "http://127.0.0.1:" + line.getAddress().getPort() + "/ck?url=";
        VideoParser.getInstance().parseByMethod(line("ck线路", own, 1), PAGE, callback);
        await(1);

        assertEquals(List.of(MEDIA + " ck线路"), parsed);
    }

    @Test
    public void sniffingStopsAtTheSignatureCheck() throws Exception {
        // Emptying t_parser leaves the local line as the controller's only choice, so any request
        // to it would show up in lineRequests.
        AppDbManager.getInstance(PlayerManager.getAppContext()).getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM t_parser");
        AppDbManager.getInstance(PlayerManager.getAppContext()).parserDao()
                .insert(line("自有线路", "http://127.0.0.1:" + line.getAddress().getPort() + "/?url=", 1));
        VideoVo vo = new VideoVo();
        vo.setPlayUrl(PAGE);
        vo.setParseType(4);
        List<String> played = new ArrayList<>();

        new ParseController().parse(vo, new Parser.Callback() {
            @Override
            public void onSuccess(String url, Map<String, String> headers) {
                played.add(url);
            }

            @Override
            public void onFailure() {
                played.add("failure");
            }
        });
        // With no completion signal, the test waits 300 ms and drains the main looper. After that,
        // neither onSuccess nor onFailure has been called and the line got no request.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, lineRequests.get());
        assertTrue(played.isEmpty());
    }

    @Test
    public void serverCheckResolvesThePageWhenSniffingUsesTheOtherEngine() throws Exception {
        // Find mode "2" selects the other sniffing engine. tearDown restores "1".
        PrefsUtil.putString(PlayerManager.getAppContext(), "config_find_mode", "2");
        AppDbManager.getInstance(PlayerManager.getAppContext()).getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM t_parser");
        AppDbManager.getInstance(PlayerManager.getAppContext()).parserDao()
                .insert(line("自有线路", "http://127.0.0.1:" + line.getAddress().getPort() + "/?url=", 1));
        VideoVo vo = new VideoVo();
        vo.setPlayUrl(PAGE);
        vo.setParseType(4);

        new ParseController().parse(vo, new Parser.Callback() {
            @Override
            public void onSuccess(String url, Map<String, String> headers) {
                parsed.add(url);
            }

            @Override
            public void onFailure() {
            }
        });
        await(1);

        assertEquals(List.of(MEDIA), parsed);
        // The X5 sniffer's start stopped at the signature check, so its line was never asked.
        assertEquals(0, lineRequests.get());
    }

    @Test
    public void secondRoundResolvesTheReportedPageThroughTheLines() throws Exception {
        AppDbManager.getInstance(PlayerManager.getAppContext()).getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM t_parser");
        // The two lines use methods 1 and 2 with different prefixes under jx.example.
        AppDbManager.getInstance(PlayerManager.getAppContext()).parserDao().insert(line("线路一", "http://jx.example/api/?url=", 1));
        AppDbManager.getInstance(PlayerManager.getAppContext()).parserDao().insert(line("线路三", "http://jx.example/jx/?url=", 2));
        VideoVo vo = new VideoVo();
        vo.setPlayUrl(YOUKU);
        vo.setParseType(4);
        ParseController controller = new ParseController();
        controller.parse(vo, new Parser.Callback() {
            @Override
            public void onSuccess(String url, Map<String, String> headers) {
                parsed.add(url);
            }

            @Override
            public void onFailure() {
            }
        });
        // The AgentWeb sniffer that reports the page behind a play page stops at the signature
        // check; its report goes to the callback the controller gave it.
        controller.resultCallback.onVideoUrl(YOUKU);
        await(1);

        // The expected URL belongs to the reported page rather than PAGE, so the lines were asked
        // about the URL passed to onVideoUrl.
        assertEquals(List.of("http://media.example/media/1002/1.m3u8"), parsed);
    }
}
