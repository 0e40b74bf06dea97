/*
 * Loads pages of a filtered movie listing from a remote JSON endpoint and converts each returned
 * entry into a CommonVideoVo. loadPage builds the query from six caller arguments and a page
 * number, then reports the result through ListCallback: page 0 goes to onFirstPage and later pages
 * go to onNextPage. requestedPages is shared between loadPage and the response handler, so a page
 * that is pending or already loaded is not requested twice. A failed response removes its page
 * again so it can be retried.
 */
package com.file.function.content;

import com.file.function.bean.zx.CategoryDto;
import com.owen.player.info.CommonVideoVo;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.cache.CacheMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CategoryLoader {

    public interface ListCallback {
        void onFirstPage(ArrayList<CommonVideoVo> videoVos);

        void onFailed();

        void onNextPage(ArrayList<CommonVideoVo> videoVos);
    }

    /**
     * Page numbers already requested for the current query; a page is added before its request is
     * sent and removed only when that request fails.
     */
    private ArrayList<Integer> requestedPages = new ArrayList<>();
    private ListCallback callback;

    public CategoryLoader(ListCallback callback) {
        this.callback = callback;
        if (requestedPages != null) {
            requestedPages.clear();
        }
    }

    /**
     * Copies title, cover and rating from each entry; the rating is written both as the origin tag
     * and as the score. Empty input gives an empty list.
     */
    private ArrayList<CommonVideoVo> toVideoList(List<CategoryDto.DataBean> urllList) {
        ArrayList<CommonVideoVo> items = new ArrayList<>();
        for (CategoryDto.DataBean url : urllList) {
            CommonVideoVo vo = new CommonVideoVo();
            vo.setOriginTag(url.getRate());
            vo.setMovName(url.getTitle());
            vo.setMovPoster(url.getCover());
            vo.setScore(url.getRate());
            items.add(vo);
        }
        return items;
    }

    /**
     * args must hold at least six entries, in order: sort, range, tags, year range, countries,
     * genres. Fewer entries make args.get throw before any request is sent.
     */
    public void loadPage(List<String> args, int pageNo) {
        if (pageNo == 0) {
            // Page 0 starts a new query (a tab or a filter), so the pages of the last one are forgotten.
            requestedPages.clear();
        }
        if (requestedPages.contains(pageNo)) {
            //请求过了
            return;
        }
        // Marking the page before the asynchronous request means a repeated call while it is still
        // pending returns early.
        requestedPages.add(pageNo);

        // The offset is pageNo * 20, so page 3 asks from item 60. The cache key joins all six
        // arguments and the page number, so each query and page is cached on its own.
        // NETWORK_NO_THEN_READ_CACHE goes to the network and falls back to the cache when that
        // fails.
        Kalle.get("https://movie.douban.com/j/new_search_subjects/")
                .param("sort", args.get(0)).param("range", args.get(1)) //参数
                .param("tags", args.get(2)).param("year_range", args.get(3))
                .param("countries", args.get(4)).param("genres", args.get(5))
                .param("start", pageNo * 20)
                 .readTimeout(6, TimeUnit.SECONDS)
                .connectTimeout(6, TimeUnit.SECONDS)
                .cacheMode(CacheMode.NETWORK_NO_THEN_READ_CACHE)
                .cacheKey("category" + args.get(0) + args.get(1) + args.get(2) + args.get(3) + args.get(4) + args.get(5) + pageNo)
                .perform(new SimpleCallback<CategoryDto>() {
                    @Override
                    public void onResponse(SimpleResponse<CategoryDto, String> response) {
                        // A failure or missing data list un-marks the page so a later loadPage
                        // call can ask for it again; the callback may be null.
                        if (!response.isSucceed() || null == response.succeed().getData()) {
                            requestedPages.remove(Integer.valueOf(pageNo));
                            if (null == callback) return;
                            callback.onFailed();
                            return;
                        }
                        CategoryDto categoryDto = response.succeed();
                        // An empty list is reported as a failure only on page 0. An empty later
                        // page is silent and stays marked, so it is not fetched again.
                        if (response.succeed().getData().size() > 0) {
                            ArrayList<CommonVideoVo> vos = toVideoList(categoryDto.getData());
                            if (null != callback) {
                                if (pageNo > 0) {
                                    callback.onNextPage(vos);
                                } else {
                                    callback.onFirstPage(vos);
                                }
                            }
                        } else {
                            if (callback == null) return;
                            if (pageNo == 0) callback.onFailed();
                        }
                    }
                });
    }
}
