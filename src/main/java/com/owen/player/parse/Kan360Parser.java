/*
 * Resolves an episode's play address through a remote episode API, then hands the video to
 * ParseController. It claims only videos with one fixed tag and reads site, cat and id from the
 * video's extra map. When cat is not the number 3, it fetches the episode record, strips the query
 * string from the returned address and re-enters with parse type 4. For cat 3 it skips the
 * request. Without extra, or when the request fails, the callback is never called.
 */
package com.owen.player.parse;

import android.text.TextUtils;

import com.owen.player.info.VideoVo;
import com.owen.player.network.DataConverter;
import com.owen.player.rule.bean.KPlay;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;
import com.yanzhenjie.kalle.simple.cache.CacheMode;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class Kan360Parser implements Parser {
    @Override
    public void parse(VideoVo vid, Parser.Callback callback) {
        HashMap<String, String> extra = vid.getExtra();
        if (extra != null){
            String site = extra.get("site");
            String cat = extra.get("cat");
            String id = extra.get("id");
            // Empty, non-numeric or non-3 values of cat all take the request path; for example,
            // "1" or "" fetch, while "3" goes direct. A digit string too long for an int makes
            // parseInt throw.
            if (TextUtils.isEmpty(cat) || !TextUtils.isDigitsOnly(cat) || Integer.parseInt(cat) != 3) {
                // 先取剧集真实地址，再交给 ParseController 解析
                SimpleUrlRequest.Api epei =
                        Kalle.get("http://android.api.360kan.com/episode?ver=210&method=episode.single&sysver=29")
                                .cacheKey("searchss_movie_data_" + vid.getPlayUrl() + "_" + site + "_" + cat + "_" + id)
                                .cacheMode(CacheMode.READ_CACHE_NO_THEN_NETWORK)
                                .readTimeout(6, TimeUnit.SECONDS)
                                .connectTimeout(6, TimeUnit.SECONDS)
                                .param("index", vid.getPlayUrl())
                                .param("site", site)
                                .param("cat", cat)
                                .param("id", id)
                                .converter(new DataConverter());
                // The cache key combines play URL, site, cat and id, so each episode gets its own
                // entry. READ_CACHE_NO_THEN_NETWORK goes to the network only when no cached copy
                // exists.
                epei
                        .perform(new SimpleCallback<KPlay>() {
                            @Override
                            public void onResponse(SimpleResponse<KPlay, String> response) {
                                // Only a succeeded response with a body continues. Every other
                                // outcome ends here without calling onFailure.
                                if (response != null && response.isSucceed()) {
                                    if (response.succeed() != null) {
                                        String url = response.succeed().getData().getEpisode();
                                        String namelefter = "";
                                        if (url.contains("?")) {
                                            namelefter = url.substring(0, url.indexOf("?"));
                                        } else {
                                            namelefter = url;
                                        }
                                        vid.setPlayUrl(namelefter);
                                        // Type 4 is the type ParseController.canParse accepts, so
                                        // the video stays consistent with the parser it is handed
                                        // to.
                                        vid.setParseType(4);
                                        new ParseController().parse(vid, callback);
                                    }
                                }
                            }
                        });
            } else {
                // For cat 3 the existing play URL is passed on unchanged.
                vid.setParseType(4);
                new ParseController().parse(vid, callback);
                String str = "";
                str += vid.getPlayUrl();
            }

        }
    }

    @Override
    public boolean canParse(String tag, int parseType) {
        // Matches only that exact tag; parseType is ignored.
        return !TextUtils.isEmpty(tag) && tag.equals("热门推荐");
    }
}
