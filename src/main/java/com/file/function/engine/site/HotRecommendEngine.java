/*
 * Fills in a video's play groups for the "热门推荐" engine from the cover-page API. Type 3 hands the
 * cover response to SiteGroupCallback, which issues one episode request per site. Every other type
 * builds the episodes locally from each site's count. Both paths copy metadata into the same video
 * object and report through the given VideoCallback.
 */
package com.file.function.engine.site;

import android.text.TextUtils;

import com.file.function.bean.zx.CoverBean;
import com.file.function.search.engine.AbstractSearchEngine;
import com.file.function.search.engine.SearchEngine;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.network.DataConverter;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.cache.CacheMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HotRecommendEngine extends AbstractSearchEngine {
    @Override
    public String getEngineName() {
        return "热门推荐";
    }

    @Override
    public boolean canHandle(String engine) {
        // The engine must be non-null, because equals is called on it directly. It matches the
        // same literal that getEngineName returns.
        return engine.equals("热门推荐");
    }

    @Override
    public void deliverVideo(CommonVideoVo video, SearchEngine.VideoCallback onResultCallback) {
        // Type 3 is the only type whose episode titles come from the server. The other types get
        // numbered placeholder episodes.
        if(video.getMovTypeId() == 3){
            // Series: the episode lists are fetched per site by SiteGroupCallback
            Kalle.get("http://android.api.360kan.com/coverpage/?ver=210&sysver=29&method=coverpage.data")
                    .cacheKey("find_cover_page_data_" + video.getMovTypeId() + "_" + video.getMovId())
                    .cacheMode(CacheMode.READ_CACHE_NO_THEN_NETWORK)
                    .readTimeout(6, TimeUnit.SECONDS)
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .param("id", video.getMovId())
                    .param("cat", video.getMovTypeId())
                    .converter(new DataConverter())
                    .perform(new SiteGroupCallback(this, video, onResultCallback));
        }else{
            // The cache key joins type and id. With READ_CACHE_NO_THEN_NETWORK a cached reply is
            // used when one exists, and only otherwise is the network asked. Both timeouts are six
            // seconds.
            Kalle.get("http://android.api.360kan.com/coverpage/?ver=210&sysver=29&method=coverpage.data")
                    .cacheKey("find_cover_page_data_" + video.getMovTypeId() + "_" + video.getMovId())
                    .cacheMode(CacheMode.READ_CACHE_NO_THEN_NETWORK)
                    .readTimeout(6, TimeUnit.SECONDS)
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .param("id", video.getMovId())
                    .param("cat", video.getMovTypeId())
                    .converter(new DataConverter())
                    .perform(new SimpleCallback<CoverBean>() {
                        @Override
                        public void onResponse(SimpleResponse<CoverBean, String> response) {
                            // A failed or empty response ends the request without calling
                            // onResultCallback.
                            if (response == null || !response.isSucceed() || response.succeed() == null) {
                                return;
                            }
                            // Fresh lists are built for each response. Group names and episode
                            // groups are appended only together, so their indices always line up.
                            ArrayList<ArrayList<VideoVo>> episodeGroups = new ArrayList<>();
                            ArrayList<String> groupNames = new ArrayList<>();
                            CoverBean.DataBean data = response.succeed().getData();
                            for(CoverBean.DataBean.SitesBean site:data.getSites()){
                                int count = 0;
                                String upinfo = site.getUpinfo();
                                ArrayList<VideoVo> episodeGroup = new ArrayList<>();
                                // A site counts only when its upinfo is non-empty and made of
                                // digits. Any other value, or a count of zero, drops the site
                                // entirely.
                                if(!TextUtils.isEmpty(upinfo) && TextUtils.isDigitsOnly(upinfo)){
                                    count = Integer.parseInt(upinfo);
                                    if(count <= 0){
                                        continue;
                                    }
                                    // Episodes are numbered from 1. For upinfo "3", play URLs "1",
                                    // "2" and "3" are produced, titled 第1集 to 第3集, and every one
                                    // is tagged with this site and the video's current type and
                                    // id.
                                    for (int i = 1; i <= count; i++) {
                                        VideoVo episode = new VideoVo();
                                        String num = i + "";
                                        String url = num;
                                        episode.setPlayUrl(url);
                                        Map<String,Object> extra = new HashMap<>();
                                        extra.put("site", site.getSite());
                                        extra.put("cat", video.getMovTypeId() + "");
                                        extra.put("id", video.getMovId());
                                        episode.setExtra(extra);
                                        episode.setTitle("第" + i + "集");
                                        episode.setParseType(2);
                                        episode.setTag(video.getOriginTag());
                                        episodeGroup.add(episode);
                                    }
                                    groupNames.add(site.getSite());
                                    episodeGroups.add(episodeGroup);
                                }

                            }
                            // The id and category from the response replace the request values.
                            // This happens after the loop, so the extras built above hold the
                            // values from before the response.
                            video.setMovId(data.getId());
                            video.setMovTypeId(data.getCat());
                            if (data.getActor() != null && data.getActor().size() > 0) {
                                // Actors are stored as one string joined with "|", for example
                                // "A|B". An empty or absent list leaves the previous value in
                                // place.
                                video.setMovActor(TextUtils.join("|", data.getActor()));
                            }
                            video.setMovYear(data.getYear());
                            video.setScore(data.getScore());
                            video.setGroupFlag(groupNames);
                            video.setGroupVideos(episodeGroups);
                            data.getDesc();
                            video.setMovDesc(data.getDesc());
                            // On this path the callback fires exactly once per successful
                            // response.
                            if(onResultCallback!= null){
                                onResultCallback.onVideo(video);
                            }
                        }
                    });
        }

    }

    @Override
    protected void loadDetail(CommonVideoVo video, ResultCallback listener) {
    }
}
