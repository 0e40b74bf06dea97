/*
 * Checks that ParserRegistry.dispatch routes a VideoVo by its parse type. Type 1 plays the URL as
 * given, with headers built from the play-header JSON plus the UA. Type 2 resolves the episode
 * page through the stored rule whose name matches the tag. BytesServer serves one page holding the
 * media URL in a script, and PlayerManager is initialised with the application before each test.
 */
package com.owen.player.parse;

import static org.junit.Assert.assertEquals;

import com.owen.player.PlayerManager;
import com.owen.player.info.VideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.data.ResRuleInfo;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.BytesServer;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class ParserRegistryTest {
    private HttpServer server;
    private String base;
    private String playedUrl;
    private Map<String, String> playedHeaders;

    /**
     * onSuccess keeps both URL and headers for the assertions. onFailure writes "failed" so a
     * failure shows in the comparison instead of a null.
     */
    private final Parser.Callback callback = new Parser.Callback() {
        @Override
        public void onSuccess(String url, Map<String, String> headers) {
            playedUrl = url;
            playedHeaders = headers;
        }

        @Override
        public void onFailure() {
            playedUrl = "failed";
        }
    };

    @Before
    public void setUp() throws Exception {
        byte[] page = "<script>var url='https://cdn.example/r1.m3u8';</script>".getBytes(StandardCharsets.UTF_8);
        // The page is served at /play/1-1/, the path the rule test sets as the parser URL.
        server = BytesServer.start("/play/1-1/", page);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        PlayerManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void directLinkGoesToGenericParser() {
        VideoVo vo = new VideoVo();
        vo.setTag("站A");
        vo.setParseType(1);
        vo.setPlayUrl("https://cdn.example/a.m3u8");
        // The header JSON becomes a Referer entry, and the UA becomes a User-Agent entry in the
        // same map.
        vo.setPlayHeader("{\"Referer\":\"https://a.example/\"}");
        vo.setUa("UA/1");

        ParserRegistry.dispatch(vo, callback);

        assertEquals("https://cdn.example/a.m3u8", playedUrl);
        assertEquals("https://a.example/", playedHeaders.get("Referer"));
        assertEquals("UA/1", playedHeaders.get("User-Agent"));
    }

    @Test
    public void ruleEpisodeGoesToRuleParser() throws Exception {
        // Clearing t_rule_manage leaves only the rule inserted below to match the tag.
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM t_rule_manage");
        ResRuleInfo rule = new ResRuleInfo();
        rule.setName("站A");
        rule.setUrl(base);
        rule.setEnable(true);
        rule.setRuleStr("{\"sourceName\":\"站A\",\"play\":\"script@html##.*url='([^']+)'.*##$1\"}");
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).resRuleDao().insert(rule);
        VideoVo vo = new VideoVo();
        vo.setTag("站A");
        vo.setParseType(2);
        vo.setParserurl(base + "play/1-1/");

        ParserRegistry.dispatch(vo, callback);
        // The rule path answers asynchronously, so the test polls until onSuccess or onFailure
        // sets playedUrl.
        Waits.until(() -> playedUrl != null, 100, 50);

        assertEquals("https://cdn.example/r1.m3u8", playedUrl);
    }
}
