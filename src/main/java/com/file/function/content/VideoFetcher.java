/*
 * Loads video lists for the home screen from three sources: fixed home channels, a ranking list,
 * and rule sources stored in the local database. fetchHome and fetchRanking send HTTP GETs through
 * Kalle, each with its own cache key, and hand the decoded results to their callbacks;
 * fetchRanking first maps the ranking entries into CommonVideoVo through toCommonVideos.
 * searchByRule reads a stored rule instead, expands it into one request object per category and
 * passes each one to EngineDispatcher, so its results arrive through whichever registered engine
 * accepts the rule's source name. The class keeps no state, so its methods can be called in any
 * order.
 */
package com.file.function.content;

import com.file.function.search.engine.AbstractSearchEngine;
import com.file.function.search.engine.EngineDispatcher;
import com.file.function.engine.site.KindVideoFactory;
import com.file.function.application.MyApplication;
import com.file.function.bean.zx.KanDto;
import com.google.gson.Gson;
import com.owen.player.network.NestedDataConverter;
import com.owen.player.network.DataConverter;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.rule.bean.FindKindBean;
import com.owen.player.rule.bean.KanHotBean;
import com.owen.player.rule.bean.MyFindKindGroupBean;
import com.owen.player.rule.bean.RuleSourceBean;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;
import com.yanzhenjie.kalle.simple.cache.CacheMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// 加载首页推荐、排行榜和规则源的视频数据
public class VideoFetcher {

    /**
     * Used by fetchRanking, which calls it at most once per request, and by searchByRule, which
     * may call it once per category for each engine that accepts the source.
     */
    public interface VideoListCallback {
        // 视频列表加载完成
        // @param videoList 视频数据列表
        void onVideosLoaded(List<CommonVideoVo> videoList);
    }

    /**
     * Called by fetchHome only when a request succeeds with non-null data; title is the value
     * given to fetchHome, passed back unchanged.
     */
    public interface HomeDataCallback {
        // 首页数据加载完成
        // @param title 数据标题
        // @param dto 数据实体
        void onHomeData(String title, KanDto dto);
    }

    /**
     * Copies the title, cover, score, id and category of each ranking entry into a new
     * CommonVideoVo, keeping the input order. Every item gets the fixed origin tag 热门推荐 and the
     * caller's findTag, which fetchRanking fills with its title. An empty input list gives an
     * empty result.
     */
    private ArrayList<CommonVideoVo> toCommonVideos(List<KanHotBean.DataBean> hotList, String findTag) {
        ArrayList<CommonVideoVo> result = new ArrayList<>();
        for (KanHotBean.DataBean bean : hotList) {
            CommonVideoVo video = new CommonVideoVo();
            video.setMovName(bean.getTitle());
            video.setMovPoster(bean.getCover());
            video.setScore(bean.getScore());
            video.setMovId(bean.getId());
            video.setMovTypeId(bean.getCat());
            video.setOriginTag("热门推荐");
            video.setFindTag(findTag);
            result.add(video);
        }
        return result;
    }

    /**
     * Only tid values 1 to 4 are recognised, and each selects its own endpoint and cache key; any
     * other tid sends nothing and never calls the callback. Failed responses and responses without
     * data are dropped silently, so the callback fires at most once per call.
     */
    public void fetchHome(int tid, String title, HomeDataCallback callback) {
        SimpleUrlRequest.Api request = null;

        if (tid == 3) {
            // Cache first: a response cached under home_show_data is served without a network
            // call, and the network is used only when nothing is cached; tid 2 and tid 1 behave
            // the same way with their own keys.
            request = Kalle.get("http://android.api.360kan.com/tj/?method=tj.datas&tid=3&ss=4&token=YOUR_TOKEN&m3=YOUR_TOKEN&protect=0&ver=202&ch=ys6182&newUser=0&sysver=29")
                    .cacheKey("home_show_data")
                    .readTimeout(6, TimeUnit.SECONDS)
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .converter(new DataConverter())
                    .cacheMode(CacheMode.READ_CACHE_NO_THEN_NETWORK);
            request.perform(new SimpleCallback<KanDto>() {
                @Override
                public void onResponse(SimpleResponse<KanDto, String> response) {
                    if (response.isSucceed()) {
                        // The callback runs only when the success flag is set and the body's data
                        // field is non-null.
                        if (response.succeed() != null && response.succeed().getData() != null) {
                            if (callback != null && response.succeed() != null) {
                                callback.onHomeData(title, response.succeed());
                            }
                        }
                    }
                }
            });
        } else if (tid == 4) {
            // Unlike the other channels, tid 4 asks the network first and falls back to the cache
            // only when the network gives nothing.
            request = Kalle.get("http://android.api.360kan.com/tj/?method=tj.datas&tid=4&ss=4&token=YOUR_TOKEN&m3=YOUR_TOKEN&protect=0&ver=202&ch=ys6182&newUser=0&sysver=29")
                    .cacheKey("home_currtoon_data")
                    .readTimeout(6, TimeUnit.SECONDS)
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .converter(new DataConverter())
                    .cacheMode(CacheMode.NETWORK_NO_THEN_READ_CACHE);
            request.perform(new SimpleCallback<KanDto>() {
                @Override
                public void onResponse(SimpleResponse<KanDto, String> response) {
                    if (response.isSucceed()) {
                        if (response.succeed() != null && response.succeed().getData() != null) {
                            if (callback != null && response.succeed() != null) {
                                callback.onHomeData(title, response.succeed());
                            }
                        }
                    }
                }
            });
        } else if (tid == 2) {
            request = Kalle.get("http://android.api.360kan.com/tj/?method=tj.datas&tid=2&ss=4&token=YOUR_TOKEN&m3=YOUR_TOKEN&protect=0&ver=202&ch=ys6182&newUser=0&sysver=29")
                    .cacheKey("home_seri_datas")
                    .readTimeout(6, TimeUnit.SECONDS)
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .converter(new DataConverter())
                    .cacheMode(CacheMode.READ_CACHE_NO_THEN_NETWORK);
            request.perform(new SimpleCallback<KanDto>() {
                @Override
                public void onResponse(SimpleResponse<KanDto, String> response) {
                    if (response.isSucceed()) {
                        if (response.succeed() != null && response.succeed().getData() != null) {
                            if (callback != null && response.succeed() != null) {
                                callback.onHomeData(title, response.succeed());
                            }
                        }
                    }
                }
            });
        } else if (tid == 1) {
            request = Kalle.get("http://android.api.360kan.com/tj/?method=tj.datas&tid=1&ss=4&token=YOUR_TOKEN&m3=YOUR_TOKEN&protect=0&ver=202&ch=ys6182&newUser=0&sysver=29")
                    .cacheKey("home_movie_data")
                    .readTimeout(6, TimeUnit.SECONDS)
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .converter(new DataConverter())
                    .cacheMode(CacheMode.READ_CACHE_NO_THEN_NETWORK);
            request.perform(new SimpleCallback<KanDto>() {
                @Override
                public void onResponse(SimpleResponse<KanDto, String> response) {
                    if (response.isSucceed()) {
                        if (response.succeed() != null && response.succeed().getData() != null) {
                            if (callback != null && response.succeed() != null) {
                                callback.onHomeData(title, response.succeed());
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Looks up stored rules by the name in findTag and uses only the first match; with no match
     * nothing happens and the callback is never called. The rule JSON is parsed into a
     * RuleSourceBean and expanded into its category list, and each category is dispatched
     * separately.
     */
    public void searchByRule(VideoListCallback callback, String findTag) {

        List<ResRuleInfo> data = AppDbManager.getInstance(MyApplication.getAppContext()).resRuleDao().getName(findTag);
        if (data != null && data.size() > 0) {
            String data6 = data.get(0).getRuleStr();
            RuleSourceBean mRuleSouceInfo = new Gson().fromJson(data6, RuleSourceBean.class);
            MyFindKindGroupBean myFindKindGroupBean = MyFindKindGroupBean.getFromBookSource(mRuleSouceInfo);
            for (FindKindBean findKindBean : myFindKindGroupBean.getChildren()) {
                // Each CommonVideoVo carries the category URL as findPath, the category name as
                // findTag and the source name as originTag; the origin tag is the value that
                // canHandle is matched against below.
                CommonVideoVo video = KindVideoFactory.create(mRuleSouceInfo.getSourceName(), findKindBean);

                String findPath = video.getFindPath() + "";
                // Results come back through every registered engine whose canHandle accepts the
                // source name. A rule with 3 categories and one accepting engine can therefore
                // call the callback 3 times, once per category.
                EngineDispatcher.dispatchVideoList(video.getOriginTag(), video, new AbstractSearchEngine.ResultCallback() {
                    @Override
                    public void onResults(List<CommonVideoVo> results) {

                        if (callback != null) {


                            for (CommonVideoVo videoVo : results) {

                                String movName = videoVo.getMovName() + "";
                            }
                            callback.onVideosLoaded(results);
                        }
                    }
                });

            }
        }
    }

    /**
     * Requests the first page (p=1) of the ranking for category type. The cache key includes type,
     * so each category is cached separately, and the cache is read before the network. On success
     * with data, the entries are converted by toCommonVideos with title as their findTag and then
     * passed to the callback.
     */
    public void fetchRanking(int type, String title, VideoListCallback callback) {
        SimpleUrlRequest.Api request = Kalle.get("http://android.api.360kan.com/ranking/?ver=210&method=ranking.list&newUser=0&sysver=29&token=YOUR_RANKING_TOKEN")
                .cacheKey("search_movie_data_" + type)
                .cacheMode(CacheMode.READ_CACHE_NO_THEN_NETWORK)
                .readTimeout(6, TimeUnit.SECONDS)
                .connectTimeout(6, TimeUnit.SECONDS)
                .param("p", 1)
                .param("c", type)
                .converter(new NestedDataConverter());
        request.perform(new SimpleCallback<KanHotBean>() {
            @Override
            public void onResponse(SimpleResponse<KanHotBean, String> response) {
                if (response.isSucceed()) {
                    if (response.succeed() != null && response.succeed().getData() != null) {
                        if (callback != null) {
                            ArrayList<CommonVideoVo> list = toCommonVideos(response.succeed().getData(), title);
                            callback.onVideosLoaded(list);
                        }
                    }
                }
                try {
                    KanHotBean.DataBean dataDtoDataBean = response.succeed().getData().get(0);
                    dataDtoDataBean.getTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
