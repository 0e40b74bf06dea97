/*
 * Searches for and loads playlists from the site named by VideoSiteParser.siteName, through a
 * VideoApi service. search returns one CommonVideoVo per hit, each tagged with this site and
 * carrying its id. deliverVideo then fetches that id's episodes and pivots them into one group per
 * play source. Both calls are asynchronous, run through RxTransformer schedulers, and stay silent
 * on failure.
 */
package com.file.function.engine.site;

import android.text.TextUtils;

import com.file.function.application.MyApplication;
import com.file.function.bean.DeTa;
import com.file.function.bean.SSD;
import com.file.function.http.VideoApi;
import com.file.function.search.engine.AbstractSearchEngine;
import com.file.function.search.engine.SearchEngine;
import com.file.function.util.DeviceIdUtil;
import com.owen.player.network.ServerConfig;
import com.owen.player.parse.VideoSiteParser;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.utils.PrefsUtil;

import network.http.api.ApiServiceFactory;
import netkit.http.core.callback.BaseCallback;
import network.http.api.transformer.RxTransformer;

import java.util.ArrayList;
import java.util.List;

public class SourceEngine extends AbstractSearchEngine {
    @Override
    public boolean canHandle(String engine) {
        // Null or empty engine names are rejected before comparing, so null is handled without an
        // exception.
        return !TextUtils.isEmpty(engine)&&engine.equals(VideoSiteParser.siteName);
    }

    @Override
    public void deliverVideo(CommonVideoVo video, SearchEngine.VideoCallback onResultCallback) {

        // The device id is lowercased and cut to its first 32 characters, so it must be at least
        // 32 characters long. The timestamp is in whole seconds, for example 1234567890123 ms
        // becomes "1234567890".
        ApiServiceFactory.create("base_url_eee", ServerConfig.apiHost, VideoApi.class)
                .fetchVideoPlaylist(video.getMovId(), DeviceIdUtil.getDeviceId(MyApplication.getAppContext()).toLowerCase().substring(0,32), System.currentTimeMillis()/1000+"","040110002&version=1.8.5&package=com.idianVideo.app.android&sys=android&sysver=10&brand=HUAWEI&model=VOG-AL00")
                .compose(RxTransformer.applySchedulers())
                .subscribe(new BaseCallback<DeTa>() {

                    @Override
                    protected boolean shouldRetry() {
                        return true;
                    }

                    // Failures are ignored, so the caller gets no callback.
                    @Override
                    protected void handleFailure(String message) {
                    }

                    @Override
                    protected void handleResult(DeTa ta) {
                        if(ta!=null&&ta.getData()!=null&&ta.getData().getEpisodes()!=null&&!ta.getData().getEpisodes().isEmpty()){
                            List<DeTa.DataBean.EpisodesBean> episodes = ta.getData().getEpisodes();
                            ArrayList<String> episodeList=new ArrayList<>();
                            // The sources are taken from the first episode only. Each of its
                            // playurl entries becomes one group and one group name, and "ppayun"
                            // is shown under a display label instead of its raw name.
                            List<DeTa.DataBean.EpisodesBean.PlayurlsBean> playurls = episodes.get(0).getPlayurls();
                            ArrayList<ArrayList<VideoVo>> gro = new ArrayList<>();
                            for(int i=0;i<playurls.size();i++){
                                episodeList.add(playurls.get(i).getPlayfrom().equals("ppayun")?"超清极速":playurls.get(i).getPlayfrom());
                                ArrayList<VideoVo> group = new ArrayList<>();
                                gro.add(group);
                            }
                            // Any exception in the loops, such as a null playfrom, abandons the
                            // whole delivery after printing the stack trace.
                            try {
                                for(int j=0;j<episodes.size();j++){
                                    List<DeTa.DataBean.EpisodesBean.PlayurlsBean> playurlsBean = episodes.get(j).getPlayurls();
                                    // Each episode's k-th source is added to group k, assuming the
                                    // same source order in every episode. Sources beyond the first
                                    // episode's count are dropped. For example, if episode 0 has
                                    // two sources and episode 5 has three, the third is skipped.
                                    for(int k=0;k<playurlsBean.size();k++){
                                        if(gro.size()>k){
                                            ArrayList<VideoVo> targetGroup = gro.get(k);
                                            VideoVo videoVo = new VideoVo();
                                            String purl = playurlsBean.get(k).getPlayurl();
                                            videoVo.setPlayUrl(purl);
                                            videoVo.setTag(VideoSiteParser.siteName);
                                            videoVo.setTitle(playurlsBean.get(k).getTitle());
                                            // "ppayun" sources get parse type 1 and all others get
                                            // 4, which tells the player how to resolve the URL.
                                            if(playurlsBean.get(k).getPlayfrom().equals("ppayun")){
                                                videoVo.setParseType(1);
                                            }else{
                                                videoVo.setParseType(4);
                                            }
                                            targetGroup.add(videoVo);
                                        }
                                    }
                                }
                                // The groups and flags built above replace whatever the video held
                                // before. The callback fires only once everything has been built.
                                video.setGroupVideos(gro);
                                video.setGroupFlag(episodeList);
                                if (onResultCallback != null){
                                    onResultCallback.onVideo(video);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public String getEngineName() {
        return VideoSiteParser.siteName;
    }

    @Override
    public void search(String keyword, SearchEngine.VideoCallback onResultCallback) {
        // The preference keyed by the site name defaults to on. When it is turned off, search
        // returns without any request or callback.
        String parserToggle = PrefsUtil.getBoolean(MyApplication.getAppContext(),VideoSiteParser.siteName, true)?"1":"";
        if (parserToggle.isEmpty()) {
            return;
        }
        ApiServiceFactory.create("base_url_eee", ServerConfig.apiHost, VideoApi.class)
                .searchVideos(keyword,"1")
                .compose(RxTransformer.applySchedulers())
                .subscribe(new BaseCallback<SSD>() {

                    @Override
                    protected boolean shouldRetry() {
                        return true;
                    }

                    @Override
                    protected void handleFailure(String message) {
                    }

                    @Override
                    protected void handleResult(SSD ssd) {
                        // Each hit is delivered through its own onVideo call, so one search can
                        // call the callback many times, or not at all if there are no results.
                        if(ssd!=null&&ssd.getData()!=null&&ssd.getData().size()>0){
                            for (SSD.DataBean data : ssd.getData()) {
                                CommonVideoVo searchVo = new CommonVideoVo();
                                searchVo.setMovPoster(data.getVideoCover());

                                searchVo.setMovName(data.getVideoName());
                                searchVo.setMovDesc(data.getBriefContext());
                                searchVo.setMovActor(data.getStarName());
                                searchVo.setOriginTag(VideoSiteParser.siteName);
                                searchVo.setMovTypeName(data.getSubCategory());
                                searchVo.setMovRemark(data.getMsg());
                                // The id is turned into text here. deliverVideo later sends this
                                // same id to fetch the playlist.
                                searchVo.setMovId(data.getId()+"");
                                if (onResultCallback != null){
                                    onResultCallback.onVideo(searchVo);
                                }


                            }
                        }
                    }
                });
    }

}
