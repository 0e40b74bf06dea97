package com.owen.player.source.parse;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.rule.bean.RuleSourceBean;

import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class VideoListParserTest {

    private static Response<String> page(String url, String body) {
        return Response.success(body, new okhttp3.Response.Builder()
                .request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").build());
    }

    @Test
    public void htmlSearchPageGivesVideos() {
        RuleSourceBean rule = new Gson().fromJson("{\"sourceName\":\"站A\",\"sourceUrl\":\"http://a.example/\","
                + "\"searchList\":\"ul.list li\",\"searchName\":\"a.title@text\",\"searchNoteUrl\":\"a.title@href\","
                + "\"searchCover\":\"img@data-src\",\"searchRemark\":\"span.note@text##更新至##\"}", RuleSourceBean.class);
        String html = "<ul class='list'>"
                + "<li><a class='title' href='/vod/1.html'>电影一</a><img data-src='http://img.example/1.jpg'><span class='note'>更新至10集</span></li>"
                + "<li><a class='title' href='/vod/2.html'>电影二</a></li>"
                + "<li><span>广告</span></li></ul>";

        List<CommonVideoVo> videos = new VideoListParser("http://a.example/", "站A", rule, false)
                .parseVideoList(page("http://a.example/search?wd=x", html)).blockingFirst();

        assertEquals(2, videos.size());
        assertEquals("电影一", videos.get(0).getMovName());
        assertEquals("http://a.example/vod/1.html", videos.get(0).getNoteUrl());
        assertEquals("http://img.example/1.jpg", videos.get(0).getMovPoster());
        assertEquals("10集", videos.get(0).getMovRemark());
        assertEquals("站A", videos.get(1).getOriginTag());
    }

    @Test
    public void jsonAnswerGivesVideosWithKindOnDiscovery() {
        RuleSourceBean rule = new Gson().fromJson("{\"sourceName\":\"站B\",\"searchList\":\"$.list\","
                + "\"findList\":\"$.data.items[*]\",\"findName\":\"$.vod_name\",\"findNoteUrl\":\"http://b.example/detail?id={{$.vod_id}}\","
                + "\"findRemark\":\"$.vod_remarks||$.vod_year\"}", RuleSourceBean.class);
        String json = "{\"data\":{\"items\":[{\"vod_id\":7,\"vod_name\":\"剧一\",\"vod_remarks\":\"\",\"vod_year\":2020},"
                + "{\"vod_id\":8,\"vod_name\":\"剧二\",\"vod_remarks\":\"HD\"}]}}";

        List<CommonVideoVo> videos = new VideoListParser("http://b.example/", "站B", "电视剧", rule, true)
                .parseVideoList(page("http://b.example/api?t=2", json)).blockingFirst();

        assertEquals(2, videos.size());
        assertEquals("剧一", videos.get(0).getMovName());
        assertEquals("http://b.example/detail?id=7", videos.get(0).getNoteUrl());
        assertEquals("2020", videos.get(0).getMovRemark());
        assertEquals("HD", videos.get(1).getMovRemark());
        assertEquals("电视剧", videos.get(1).getFindTag());
    }
}
