/*
 * Turns one site's episode-list response into a playable group and adds it to the series being
 * built by SiteGroupCallback. One instance is created per site request. Every instance from the
 * same response shares the owner's video and the two group lists, so each successful reply appends
 * a group and re-delivers the whole video.
 */
package com.file.function.engine.site;

import com.owen.player.info.VideoVo;
import com.owen.player.rule.bean.KsBean;
import com.owen.player.rule.bean.ShowBean;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EpisodeListCallback extends SimpleCallback<ShowBean> {
    final SiteGroupCallback siteCallback;
    final KsBean.DataBean.SitesBean site;
    final KsBean.DataBean data;
    /**
     * Shared with sibling callbacks for the same series. This list and groupNames grow in step, so
     * index i of one matches index i of the other.
     */
    final ArrayList episodeGroups;
    final ArrayList groupNames;
    EpisodeListCallback(SiteGroupCallback siteCallback, KsBean.DataBean.SitesBean site, KsBean.DataBean data, ArrayList episodeGroups, ArrayList groupNames) {
        this.siteCallback=siteCallback;
        this.site=site;
        this.data=data;
        this.episodeGroups=episodeGroups;
        this.groupNames=groupNames;
    }

    @Override
    public void onResponse(SimpleResponse<ShowBean, String> response) {
        // On failure this site adds no group and the result callback is not called for it; the
        // other sites are unaffected.
        if (response == null || !response.isSucceed() || response.succeed() == null) {
            return;
        }
        List<ShowBean.DataBean.AllepisodeBean> episode = response.succeed().getData().getAllepisode();
        ArrayList<VideoVo> episodeGroup = new ArrayList<>();
        for (ShowBean.DataBean.AllepisodeBean bean : episode) {
            VideoVo episodeBean = new VideoVo();
            // String concatenation turns a null url into the text "null" instead of failing.
            String num = bean.getUrl() + "";
            String url = num;
            episodeBean.setPlayUrl(url);
            // The extra map carries the site, category and series id alongside each episode, with
            // category converted to text.
            Map<String,Object> extra = new HashMap<>();
            extra.put("site", site.getSite());
            extra.put("cat", data.getCat() + "");
            extra.put("id", data.getId());
            episodeBean.setExtra(extra);
            episodeBean.setTitle(bean.getName());
            episodeBean.setParseType(2);
            episodeBean.setTag(siteCallback.video.getOriginTag());
            episodeGroup.add(episodeBean);
            String url1 = bean.getUrl() + "";
         }
        // The group and its site name are appended together so both lists stay aligned. Groups are
        // ordered by when responses arrive, not by site order. The lists are reassigned and the
        // video is delivered on every successful response, so with three sites the callback can
        // fire up to three times, each time with more groups.
        episodeGroups.add(episodeGroup);
        groupNames.add(site.getSite());
        siteCallback.video.setGroupFlag(groupNames);
        siteCallback.video.setGroupVideos(episodeGroups);
        if(siteCallback.  callback != null){
            siteCallback.  callback.onVideo(siteCallback.video);
        }
     }
}
