/*
 * Handles the cover-page response for series (type 3). For each site with a positive numeric
 * episode count it starts a separate episode request, handled by EpisodeListCallback. It then
 * copies the series metadata onto the video straight away. Episodes reach the caller only through
 * those per-site callbacks, which share this instance's video, its callback and the group lists
 * created here.
 */
package com.file.function.engine.site;

import android.text.TextUtils;

import com.file.function.search.engine.SearchEngine;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.network.DataConverter;
import com.owen.player.rule.bean.KsBean;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.cache.CacheMode;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The video and callback fields are read by EpisodeListCallback, which delivers the result.
 */
class SiteGroupCallback extends SimpleCallback<KsBean> {
    final CommonVideoVo video;
    final SearchEngine.VideoCallback callback;

    SiteGroupCallback(HotRecommendEngine engine, CommonVideoVo video, SearchEngine.VideoCallback videoCallback) {
        this.video = video;
        this.callback = videoCallback;
    }

    @Override
    public void onResponse(SimpleResponse<KsBean, String> response) {
        // Failure returns quietly. No episode requests are made and the result callback is never
        // called.
        if (response == null || !response.isSucceed() || response.succeed() == null) {
            return;
        }
        // These lists are created once per response and passed to every site request, so all
        // groups gather in the same two lists.
        ArrayList<ArrayList<VideoVo>> episodeGroups = new ArrayList<>();
        ArrayList<String> groupNames = new ArrayList<>();
        KsBean.DataBean data = response.succeed().getData();
        for (KsBean.DataBean.SitesBean site : data.getSites()) {
            int count = 0;
            String upinfo = site.getUpinfo();
            // Sites without a positive, digits-only upinfo get no request. If no site qualifies,
            // the caller receives nothing.
            if (!TextUtils.isEmpty(upinfo) && TextUtils.isDigitsOnly(upinfo)) {
                count = Integer.parseInt(upinfo);
                if (count <= 0) {
                    continue;
                }
                String countText = count + "";

                // Each site's episode list arrives separately and is added to the shared groups
                Kalle.get("http://android.api.360kan.com/episode/?ver=210&sysver=29&method=episode.multi")
                        .cacheKey("find_page_episo_data_" + site.getSite() + "_" + this.video.getMovId())
                        .cacheMode(CacheMode.READ_CACHE_NO_THEN_NETWORK)
                        .readTimeout(6, TimeUnit.SECONDS)
                        .connectTimeout(6, TimeUnit.SECONDS)
                        .param("site", site.getSite())
                        .param("id", this.video.getMovId())
                        .param("count", count)
                        .param("cat", 3)
                        .converter(new DataConverter())
                        .perform(new EpisodeListCallback(this, site, data, episodeGroups, groupNames));
            }
        }
        // The metadata is written after all site requests have been issued. It is not delivered
        // here; it reaches the caller along with the first episode group that succeeds.
        this.video.setMovId(data.getId());
        this.video.setMovTypeId(data.getCat());
        if (data.getActor() != null && data.getActor().size() > 0) {
            this.video.setMovActor(TextUtils.join("|", data.getActor()));
        }
        this.video.setMovYear(data.getYear());
        this.video.setScore(data.getScore());
        data.getDesc();
        this.video.setMovDesc(data.getDesc());
    }
}
