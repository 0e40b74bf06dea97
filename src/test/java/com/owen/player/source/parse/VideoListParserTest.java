/*
 * Feeds a hand-built successful retrofit Response straight to VideoListParser.parseVideoList, with
 * no network. It checks how a JSON rule's find rules turn an answer into videos: items without a
 * name are dropped, "||" falls back on an empty value, and each video takes the find tag.
 */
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

    /**
     * Wraps the body with a raw okhttp response carrying the request URL, HTTP/1.1 and status 200,
     * which parseVideoList receives as the page.
     */
    private static Response<String> page(String url, String body) {
        return Response.success(body, new okhttp3.Response.Builder()
                .request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").build());
    }

    /**
     * Discovery with the rule's own find rules (findList), a "||" fallback and an item without a
     * name: the stand-in's rules have no find rules, so SourceServiceTest takes none of these.
     */
    @Test
    public void jsonAnswerGivesVideosWithKindOnDiscovery() {
        RuleSourceBean rule = new Gson().fromJson("{\"sourceName\":\"站B\",\"searchList\":\"$.list\","
                + "\"findList\":\"$.data.items[*]\",\"findName\":\"$.vod_name\",\"findNoteUrl\":\"http://b.example/detail?id={{$.vod_id}}\","
                + "\"findRemark\":\"$.vod_remarks||$.vod_year\"}", RuleSourceBean.class);
        // Three items. The second has no vod_name and is left out, giving 2 videos. The first has
        // an empty vod_remarks, so "||" falls back to vod_year, which the number 2020 turns into
        // "2020".
        String json = "{\"data\":{\"items\":[{\"vod_id\":7,\"vod_name\":\"剧一\",\"vod_remarks\":\"\",\"vod_year\":2020},"
                + "{\"vod_id\":9},{\"vod_id\":8,\"vod_name\":\"剧二\",\"vod_remarks\":\"HD\"}]}}";

        // The true flag goes with the find rules this test uses rather than searchList. The base,
        // source name and find tag are passed before the rule.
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
