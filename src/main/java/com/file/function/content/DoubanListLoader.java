/*
 * Loads one page of movie listings from the Douban movie site and hands it to a ResultCallback as
 * CommonVideoVo objects. loadList picks one of two request shapes from the path: the
 * new_search_subjects path returns CategoryDto data converted by toCategoryVideos, and any other
 * path returns HomeListDto subjects converted by toSubjectVideos. Both branches read the shared
 * static ServerConfig.defaultCategory, and the second may write it. Both report page 0 as a first
 * page, later pages as next pages, and an empty or failed response as a failure.
 */
package com.file.function.content;

import android.text.TextUtils;

import com.file.function.bean.zx.CategoryDto;
import com.file.function.bean.zx.HomeListDto;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.network.ServerConfig;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;
import com.yanzhenjie.kalle.simple.cache.CacheMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DoubanListLoader {

    /**
     * Receives every outcome. It may be null, in which case pages are still fetched and converted
     * but nobody is told.
     */
    private ResultCallback listener;

    public DoubanListLoader(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Maps each subject to a new CommonVideoVo in list order, so the output has the same size and
     * order as the input.
     */
    private ArrayList<CommonVideoVo> toSubjectVideos(List<HomeListDto.SubjectsBean> subjects) {
        ArrayList<CommonVideoVo> videos = new ArrayList<>();
        for (HomeListDto.SubjectsBean bean : subjects) {
            CommonVideoVo video = new CommonVideoVo();
            video.setMovName(bean.getTitle());
            video.setMovPoster(bean.getCover());
            video.setScore(bean.getRate());
            // The rating string is stored twice, as both the score and the origin tag.
            video.setOriginTag(bean.getRate());
            video.setMovId(bean.getId());
            videos.add(video);
        }
        return videos;
    }

    /**
     * Applies the same title, cover and rate mapping to the category response's items, again
     * keeping their size and order.
     */
    private ArrayList<CommonVideoVo> toCategoryVideos(List<CategoryDto.DataBean> dataBeans) {
        ArrayList<CommonVideoVo> videos = new ArrayList<>();
        for (CategoryDto.DataBean bean : dataBeans) {
            CommonVideoVo videoVo = new CommonVideoVo();
            videoVo.setOriginTag(bean.getRate());
            videoVo.setMovName(bean.getTitle());
            videoVo.setMovPoster(bean.getCover());
            videoVo.setScore(bean.getRate());
            videos.add(videoVo);
        }
        return videos;
    }

    /**
     * path must be non-null because it is compared with equals. page is zero-based and sets both
     * the request offset and which callback method fires.
     */
    public void loadList(String category, String mediaType, String path, final int page) {
        SimpleUrlRequest.Api api;
        if (path.equals("j/new_search_subjects")) {
            String sort;
            // Maps the shared default category to this endpoint's one-letter sort code: rank gives
            // S, recommend gives U, and anything else, including empty, gives R.
            if (ServerConfig.defaultCategory.equals("rank")) {
                sort = "S";
            } else if (ServerConfig.defaultCategory.equals("recommend")) {
                sort = "U";
            } else {
                sort = "R";
            }
            // Pages hold 20 items, so page 2 asks for start 40. The cache key joins tag, sort code
            // and page, so tag comedy with sort U on page 1 is cached as jnewcomedyU1.
            api = (SimpleUrlRequest.Api) (Kalle.get("https://movie.douban.com/").path(path).param("sort", sort)
                    .param("range", "0,10").param("tags", category).param("start", page * 20))
                    .cacheKey(String.format("jnew%s%s%d", category, sort, page))
                    .readTimeout(6, TimeUnit.SECONDS).connectTimeout(6, TimeUnit.SECONDS)
                    .cacheMode(CacheMode.HTTP_YES_THEN_WRITE_CACHE);
            api.perform(new SimpleCallback<CategoryDto>() {
                @Override
                public void onResponse(SimpleResponse<CategoryDto, String> response) {
                    // A page is delivered only for a successful response with a non-null,
                    // non-empty data list. Every other case falls through to onFailed below.
                    if (response.isSucceed()) {
                        if (response.succeed() != null && response.succeed().getData() != null) {
                            if (response.succeed().getData().size() > 0) {
                                ArrayList<CommonVideoVo> videos = toCategoryVideos(response.succeed().getData());
                                if (listener != null) {
                                    if (page == 0) {
                                        listener.onFirstPage(videos);
                                    } else {
                                        listener.onNextPage(videos);
                                    }
                                }
                                return;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            });
        } else {
            // This writes the shared static, so after one call through this branch the category
            // branch above also sees recommend and uses sort U.
            if (TextUtils.isEmpty(ServerConfig.defaultCategory)) {
                ServerConfig.defaultCategory = "recommend";
            }
            // Here the default category is sent as the sort value itself, and page_limit matches
            // the 20-item step, so page 1 starts at 20. The cache key adds media type, tag, sort
            // and page.
            api = (SimpleUrlRequest.Api) (Kalle.get("https://movie.douban.com/").path(path).param("type", mediaType)
                    .param("tag", category).param("sort", ServerConfig.defaultCategory).param("page_start", page * 20)
                    .param("page_limit", "20")).
                    cacheKey(String.format("recommend%s%s%s%d", mediaType, category, ServerConfig.defaultCategory, page))
                    .
                            readTimeout(6, TimeUnit.SECONDS).connectTimeout(6, TimeUnit.SECONDS)
                    .cacheMode(CacheMode.HTTP);
            api.perform(new SimpleCallback<HomeListDto>() {
                @Override
                public void onResponse(SimpleResponse<HomeListDto, String> response) {
                    if (response.isSucceed()) {
                        if (response.succeed() != null && response.succeed().getSubjects() != null) {
                            if (response.succeed().getSubjects().size() > 0) {
                                ArrayList<CommonVideoVo> videos = toSubjectVideos(response.succeed().getSubjects());
                                if (listener != null) {
                                    if (page == 0) {
                                        listener.onFirstPage(videos);
                                    } else {
                                        listener.onNextPage(videos);
                                    }
                                }
                                return;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            });
        }
    }
}
