/*
 * Tests RuleSource.create2 with rule beans parsed from JSON against a local HttpServer. The server
 * answers from the pages map keyed by request URI, path plus query, and can encode a page in
 * another charset. getDetail fills director or actor, route names and episode lists, and
 * parseVideo turns an episode page into a media URL.
 */
package com.owen.player.source.parse;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.rule.bean.RuleSourceBean;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuleSourceTest {
    private final Map<String, String> pages = new HashMap<>();
    /** Pages sent in another charset, with none named in their Content-Type. */
    private final Map<String, String> charsets = new HashMap<>();
    private HttpServer server;
    private String base;

    @Before
    public void startSite() throws Exception {
        PlayerManager.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The key is the whole request URI, so "/api/detail?id=7" matches with its query
            // included.
            String body = pages.get(exchange.getRequestURI().toString());
            String charset = charsets.get(exchange.getRequestURI().toString());
            // An unknown URI gets an empty body with status 404. A page encodes in UTF-8 unless
            // the charsets map names another encoding.
            byte[] bytes = (body == null ? "" : body).getBytes(charset == null ? "UTF-8" : charset);
            // Only UTF-8 pages name their charset, so a Big5 page's encoding must come from the
            // rule side.
            exchange.getResponseHeaders().add("Content-Type", charset == null ? "text/html; charset=utf-8" : "text/html");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopSite() {
        server.stop(0);
    }

    @Test
    public void htmlDetailGivesRoutesEpisodesAndPlayUrl() {
        // The page has two route headings and two lists, yet the test expects a single group named
        // after the first heading.
        pages.put("/vod/1.html", "<h1>电影一</h1><p class='dir'>导演：张三</p>"
                + "<div class='src'><h3>线路一</h3><h3>网盘下载</h3></div>"
                + "<div class='lists'><ul><li><a href='/play/1-1/'>第1集</a></li><li><a href='/play/1-2/'>第2集</a></li></ul>"
                + "<ul><li><a href='/pan/1'>网盘</a></li></ul></div>");
        pages.put("/play/1-1/", "<script>var url='https://cdn.example/1.m3u8';</script>");
        // "p.dir@text##导演：" takes the text of p.dir and removes the matched prefix, so "导演：张三"
        // gives "张三". parserType "2" marks every episode as needing its page resolved.
        RuleSourceBean rule = new Gson().fromJson("{\"sourceName\":\"站A\",\"detailDirector\":\"p.dir@text##导演：\","
                + "\"sortNameList\":\"div.src h3\",\"sortName\":\"@text\",\"sortUrlList\":\"div.lists ul\","
                + "\"playList\":\"li a\",\"playName\":\"@text\",\"playUrl\":\"@href\",\"parserUrl\":\"@href\",\"parserType\":\"2\","
                + "\"play\":\"script@html##.*url='([^']+)'.*##$1\"}", RuleSourceBean.class);
        // With parserUrl "@href", each episode's link is the page that the play rule later reads
        // for the script's URL.
        RuleSource source = RuleSource.create2(base, rule);
        CommonVideoVo info = new CommonVideoVo();
        info.setNoteUrl(base + "vod/1.html");

        CommonVideoVo detail = source.getDetail(info).blockingFirst();

        assertEquals("张三", detail.getMovDirector());
        assertEquals(1, detail.getGroupFlag().size());
        assertEquals("线路一", detail.getGroupFlag().get(0));
        ArrayList<VideoVo> episodes = detail.getGroupVideos().get(0);
        assertEquals(2, episodes.size());
        assertEquals("第2集", episodes.get(1).getTitle());
        // The episode's parse type comes from parserType, and its tag from sourceName.
        assertEquals(2, episodes.get(0).getParseType());
        assertEquals("站A", episodes.get(0).getTag());

        VideoVo played = source.parseVideo(episodes.get(0)).blockingFirst();
        assertEquals("https://cdn.example/1.m3u8", played.getPlayUrl());
    }

    @Test
    public void aPageIsReadInTheCharsetItsRuleNames() {
        pages.put("/big5/1.html", "<h1>電影</h1><p class='dir'>導演：張三</p><div class='src'><h3>線路</h3></div>"
                + "<div class='lists'><ul><li><a href='/p/1'>第1集</a></li></ul></div>");
        charsets.put("/big5/1.html", "Big5");
        RuleSourceBean rule = new Gson().fromJson("{\"sourceName\":\"站C\",\"detailDirector\":\"p.dir@text##導演：\",\"sortNameList\":\"div.src h3\","
                + "\"sortName\":\"@text\",\"sortUrlList\":\"div.lists ul\",\"playList\":\"li a\",\"playName\":\"@text\","
                + "\"playUrl\":\"@href\",\"parserType\":\"2\"}",
                RuleSourceBean.class);
        CommonVideoVo info = new CommonVideoVo();
        // The server knows the page only as "/big5/1.html", so the "|char=big5" suffix is dropped
        // from the request and used to decode the reply.
        info.setNoteUrl(base + "big5/1.html|char=big5");

        assertEquals("張三", RuleSource.create2(base, rule).getDetail(info).blockingFirst().getMovDirector());
    }

    @Test
    public void jsonDetailGivesDirectEpisodes() {
        // The actor value carries extra spaces around its comma, which the test expects collapsed
        // to single ones.
        pages.put("/api/detail?id=7", "{\"data\":{\"vod_actor\":\"甲 ,  乙\",\"episodes\":["
                + "{\"name\":\"第1集\",\"url\":\"https://cdn.example/7-1.m3u8\"},{\"name\":\"第2集\",\"url\":\"https://cdn.example/7-2.m3u8\"}]}}");
        RuleSourceBean rule = new Gson().fromJson("{\"sourceName\":\"站B\",\"detailActor\":\"$.data.vod_actor\","
                + "\"playList\":\"$.data.episodes\",\"playName\":\"$.name\",\"playUrl\":\"@zh{{$.url}}\",\"parserType\":\"2\"}",
                RuleSourceBean.class);
        CommonVideoVo info = new CommonVideoVo();
        // A relative note URL is resolved against the base given to create2.
        info.setNoteUrl("/api/detail?id=7");

        CommonVideoVo detail = RuleSource.create2(base, rule).getDetail(info).blockingFirst();

        assertEquals("甲 , 乙", detail.getMovActor());
        // This rule has no route-name rules, and the test expects the single group to be named
        // "源1".
        assertEquals("源1", detail.getGroupFlag().get(0));
        VideoVo second = detail.getGroupVideos().get(0).get(1);
        assertEquals("第2集", second.getTitle());
        assertEquals("https://cdn.example/7-2.m3u8", second.getPlayUrl());
        assertEquals(1, second.getParseType());
    }
}
