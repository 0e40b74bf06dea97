package com.file.function.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.file.function.bean.SSD;
import com.file.function.bean.zx.KanDto;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.owen.player.info.VideoVo;
import com.owen.player.network.DataConverter;
import com.owen.player.network.NestedDataConverter;
import com.owen.player.network.ServerConfig;
import com.owen.player.parse.AesUtil;
import com.owen.player.room.data.ParseInfo;
import com.owen.player.room.data.ResNewDto;
import com.owen.player.rule.bean.KPlay;
import com.owen.player.rule.bean.KanHotBean;
import com.owen.player.rule.bean.KsBean;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.RulesServer;
import testsupport.Waits;

/**
 * The remote answers the app's own converters, beans and parsers read, from the stand-in content
 * server reached at the app's fixed host names (surefire's hosts file) and at the ServerConfig
 * settings: two different requests of each kind give two different answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteAnswersTest {

    private static final String KAN = "http://android.api.360kan.com/";
    @Rule
    public final RulesServer server = new RulesServer();

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        Waits.until(() -> ref.get() != null, 500, 10);
        return ref.get();
    }

    private static String fetch(String url) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** VideoFetcher.fetchHome: tj.datas through DataConverter into KanDto, per tab type. */
    private KanDto home(int tid) throws Exception {
        AtomicReference<KanDto> result = new AtomicReference<>();
        Kalle.get(KAN + "tj/?method=tj.datas&tid=" + tid + "&ss=4&ver=202").converter(new DataConverter())
                .perform(new SimpleCallback<KanDto>() {
                    @Override
                    public void onResponse(SimpleResponse<KanDto, String> response) {
                        result.set(response.succeed());
                    }
                });
        return await(result);
    }

    @Test
    public void homeTabsGetBlocksOfTheirOwnType() throws Exception {
        for (int tid : new int[]{1, 2}) {
            KanDto.DataBean data = home(tid).getData();
            assertEquals(5, data.getFocus().size());
            List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> first =
                    data.getBlocks().get(0).getBlockItems().get(0).getSmallItems();
            assertEquals(6, first.size());
            for (KanDto.DataBean.BlocksBean block : data.getBlocks()) {
                for (KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean item : block.getBlockItems().get(0).getSmallItems()) {
                    assertEquals(String.valueOf(tid), item.getRpt().getItem_detailpage_category());
                    assertFalse(item.getLabel().getContent().isEmpty());
                }
            }
        }
        assertEquals("热播电影", home(1).getData().getBlocks().get(0).getBlockName());
        assertEquals("热播剧", home(2).getData().getBlocks().get(0).getBlockName());
    }

    /** VideoFetcher.fetchRanking: ranking.list through NestedDataConverter into KanHotBean. */
    @Test
    public void rankingListsTheRequestedType() throws Exception {
        List<KanHotBean> answers = new ArrayList<>();
        for (int type : new int[]{1, 4}) {
            AtomicReference<KanHotBean> result = new AtomicReference<>();
            Kalle.get(KAN + "ranking/?ver=210&method=ranking.list").param("p", 1).param("c", type)
                    .converter(new NestedDataConverter())
                    .perform(new SimpleCallback<KanHotBean>() {
                        @Override
                        public void onResponse(SimpleResponse<KanHotBean, String> response) {
                            result.set(response.succeed());
                        }
                    });
            answers.add(await(result));
            for (KanHotBean.DataBean bean : result.get().getData()) {
                assertEquals(type, bean.getCat());
            }
        }
        assertEquals("24", answers.get(0).getTotal());
        assertEquals(20, answers.get(0).getData().size());
        assertEquals(8, answers.get(1).getData().size());
    }

    /** HotRecommendEngine / SiteGroupCallback: coverpage.data into KsBean, one site per carrier. */
    @Test
    public void coverPageDescribesTheRequestedVideo() throws Exception {
        List<KsBean.DataBean> pages = new ArrayList<>();
        for (String id : new String[]{"2001", "4003"}) {
            AtomicReference<KsBean> result = new AtomicReference<>();
            Kalle.get(KAN + "coverpage/?ver=210&sysver=29&method=coverpage.data").param("id", id)
                    .converter(new DataConverter())
                    .perform(new SimpleCallback<KsBean>() {
                        @Override
                        public void onResponse(SimpleResponse<KsBean, String> response) {
                            result.set(response.succeed());
                        }
                    });
            pages.add(await(result).getData());
            assertEquals(id, result.get().getData().getId());
        }
        assertEquals(2, pages.get(0).getCat());
        assertEquals("家有儿女新篇", pages.get(0).getTitle());
        assertEquals(4, pages.get(1).getCat());
        assertEquals("a", pages.get(1).getSites().get(0).getSite());
        assertTrue(pages.get(1).getSites().get(0).getUpinfo().matches("\\d+"));
    }

    /** Kan360Parser: episode.single into KPlay, the play page of the asked episode. */
    @Test
    public void episodeLookupGivesThatEpisodesPage() throws Exception {
        List<String> pages = new ArrayList<>();
        for (int index : new int[]{1, 2}) {
            AtomicReference<KPlay> result = new AtomicReference<>();
            Kalle.get(KAN + "episode?ver=210&method=episode.single&sysver=29")
                    .param("index", index).param("site", "b").param("cat", 2).param("id", "2002")
                    .converter(new DataConverter())
                    .perform(new SimpleCallback<KPlay>() {
                        @Override
                        public void onResponse(SimpleResponse<KPlay, String> response) {
                            result.set(response.succeed());
                        }
                    });
            pages.add(await(result).getData().getEpisode());
        }
        assertEquals("http://zy-b.example/play/2002-1.html?from=360", pages.get(0));
        assertEquals("http://zy-b.example/play/2002-2.html?from=360", pages.get(1));
    }

    /** RuleLoader: the rules answer (ServerConfig.ruleUrl) and the parse-line file, decrypted by AesUtil. */
    @Test
    public void rulesAndParseLinesDecryptWithTheAppKeys() throws Exception {
        ResNewDto rules = new Gson().fromJson(fetch(ServerConfig.ruleUrl), ResNewDto.class);
        assertEquals(3, rules.getData().getRuleObj().getVersion());
        List<ResNewDto.DataBean.RuleObjBean.RuleBean> list = rules.getData().getRuleObj().getRule();
        JsonObject first = new Gson().fromJson(AesUtil.decryptBackup(list.get(0).getRule_str()), JsonObject.class);
        JsonObject second = new Gson().fromJson(AesUtil.decryptBackup(list.get(1).getRule_str()), JsonObject.class);
        assertEquals("丙站", first.get("sourceName").getAsString());
        assertEquals("http://vod-json.example", second.get("sourceUrl").getAsString());

        JsonObject file = new Gson().fromJson(fetch("https://gitee.com/sample-owner/res/raw/master/p/enc.json"), JsonObject.class);
        JsonObject pj = new Gson().fromJson(AesUtil.decryptBackup(file.get("data").getAsString()), JsonObject.class);
        List<ParseInfo> lines = new Gson().fromJson(pj.get("obj"), new TypeToken<List<ParseInfo>>() { }.getType());
        assertEquals(2, file.get("ver").getAsInt());
        assertEquals("http://jx.example/api/?url=", lines.get(0).getParse());
        assertEquals(1, lines.get(0).getMethod());
        String media = new Gson().fromJson(fetch(lines.get(0).getParse() + "http://zy-a.example/play/1002-1.html"),
                JsonObject.class).get(lines.get(0).getKwd()).getAsString();
        assertEquals("http://media.example/media/1002/1.m3u8", media);
    }

    /** SourceEngine.search: the API host's searchVideo into SSD, by keyword. */
    @Test
    public void apiHostSearchFindsByKeyword() throws Exception {
        SSD star = new Gson().fromJson(fetch(ServerConfig.apiHost + "/api.php/provide/searchVideo?searchName=星&pg=1"), SSD.class);
        SSD sea = new Gson().fromJson(fetch(ServerConfig.apiHost + "/api.php/provide/searchVideo?searchName=海&pg=1"), SSD.class);
        assertEquals(3, star.getData().size());
        for (SSD.DataBean d : star.getData()) assertTrue(d.getVideoName().contains("星"));
        for (SSD.DataBean d : sea.getData()) assertTrue(d.getVideoName().contains("海"));
        assertEquals(4, sea.getData().size());
    }

    /** CollectResourceEngine: a collect site's videolist read as HTML, its dd text through PlayUrlParser. */
    @Test
    public void collectSiteListsEpisodesOfTheAskedVideo() throws Exception {
        String site = "http://zy-a.example/api.php/provide/vod/at/xml/";
        Document byWord = Jsoup.connect(site + "?ac=videolist&wd=星海").get();
        assertEquals("1005", byWord.body().getElementsByTag("id").text());
        Document byId = Jsoup.connect(site + "?ac=videolist&ids=2003").get();
        assertEquals("海港医生", byId.body().getElementsByTag("name").text());
        ArrayList<ArrayList<VideoVo>> groups = PlayUrlParser.parsePlayUrls(
                byId.body().getElementsByTag("dd").text(), "甲资源");
        VideoVo second = groups.get(0).get(1);
        assertEquals("第2集", second.getTitle());
        assertEquals("http://media.example/media/2003/2.m3u8", second.getPlayUrl());
        assertEquals(1, second.getParseType());
    }
}
