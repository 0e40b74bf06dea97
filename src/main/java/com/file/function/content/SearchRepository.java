/*
 * Serves a search screen. It fans a keyword out through EngineDispatcher and passes each result to
 * a VideoCallback. It also fetches hot words and typed-word suggestions from 360kan endpoints and
 * passes them as string lists to a KeywordCallback. Search results are screened against a filter
 * word list read from JSON saved in preferences under res_parser_info. Both keyword requests share
 * the one keywordCallback, and the video callback can be cleared or replaced while searches are
 * still delivering results.
 */
package com.file.function.content;

import android.text.TextUtils;

import com.file.function.application.MyApplication;
import com.file.function.base.ProxyUtils;
import com.file.function.bean.zx.HotWordDto;
import com.file.function.bean.zx.SuggestDto;
import com.file.function.search.engine.EngineDispatcher;
import com.file.function.search.engine.SearchEngine;
import com.google.gson.Gson;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.room.data.ResNewDto;
import com.owen.player.utils.PrefsUtil;
import com.owen.player.utils.ToastUtils;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchRepository {

    private VideoCallback videoCallback;
    private KeywordCallback keywordCallback;

    public SearchRepository(VideoCallback videoCallback, KeywordCallback keywordCallback) {
        this.videoCallback = videoCallback;
        this.keywordCallback = keywordCallback;
    }

    /**
     * Returns without searching and without any callback in three cases: when a proxy is set
     * (after showing a toast), when no parser info is saved, or when the saved JSON parses to
     * null.
     */
    public void searchVideos(String w) {
        if (ProxyUtils.isProxySet(MyApplication.getAppContext())) {
            ToastUtils.showToast("请求异常 2002");
            return;
        }
        // Only the first five characters are searched, so abcdefg becomes abcde.
        if (w.length() > 5) {
            w = w.substring(0, 5);
        }
        String json = PrefsUtil.getString(MyApplication.getAppContext(), "res_parser_info", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ResNewDto resNewDto = new Gson().fromJson(json, ResNewDto.class);
        if (resNewDto == null) {
            return;
        }
        List<String> fil = resNewDto.getData().getFilter();
        EngineDispatcher.dispatchSearch(w, new SearchEngine.VideoCallback() {
            @Override
            public void onVideo(CommonVideoVo vo) {
                // The callback field is read for each result, so clearVideoCallback or
                // setVideoCallback takes effect for results still arriving from an earlier
                // dispatch.
                if (videoCallback != null) {
                    // skip results whose name contains any configured filter word
                    if (fil != null && fil.size() > 0) {
                        for (int i = 0; i < fil.size(); i++) {
                            if (vo.getMovName().contains(fil.get(i))) {
                                return;
                            }
                        }
                    }
                    videoCallback.onVideo(vo);
                }
            }
        });
    }

    /**
     * Stops delivery of later search results. It only nulls the field, so searches already
     * dispatched keep running.
     */
    public void clearVideoCallback() {
        videoCallback = null;
    }

    public void fetchHotWords() {

        SimpleUrlRequest.Api api = Kalle.get("http://android.api.360kan.com/search?ss=4&ver=189&sysver=29&method=search.hotword");
        // Nothing is reported on a failed response or when any level of the nested response is
        // missing. Only non-empty keywords are kept, so the delivered list may be empty.
        api.converter(new GsonConverter()).perform(new SimpleCallback<HotWordDto>() {
            @Override
            public void onResponse(SimpleResponse<HotWordDto, String> response) {
                if (response.isSucceed()) {
                    if (response.succeed() != null && response.succeed().getData() != null
                            && response.succeed().getData().getData() != null
                            && response.succeed().getData().getData().getWord() != null) {
                        ArrayList<String> keywords = new ArrayList<>();
                        for (HotWordDto.DataBeanX.DataBean.WordBean bean : response.succeed().getData().getData().getWord()) {
                            if (!TextUtils.isEmpty(bean.getKeyword())) {
                                keywords.add(bean.getKeyword());
                            }
                        }
                        if (keywordCallback != null) {
                            keywordCallback.onKeywords(keywords);
                        }
                    }
                }
            }
        });
    }

    public void fetchSuggestions(String keyword) {
        // Unlike fetchHotWords, words are added without an emptiness check. Results reach the same
        // keywordCallback, so the receiver cannot tell suggestions from hot words.
        SimpleUrlRequest.Api api = Kalle.get("http://video.360kan.com/").path("suggest.php").
                param("ac", "richsug").param("kw", keyword);
        api.perform(new SimpleCallback<SuggestDto>() {
            @Override
            public void onResponse(SimpleResponse<SuggestDto, String> response) {
                if (response.isSucceed()) {
                    if (response.succeed() != null && response.succeed().getData() != null
                            && response.succeed().getData().getSuglist() != null) {
                        ArrayList<String> keywords = new ArrayList<>();
                        for (SuggestDto.DataBean.SuglistBean bean : response.succeed().getData().getSuglist()) {
                            keywords.add(bean.getWord());
                        }
                        if (keywordCallback != null) {
                            keywordCallback.onKeywords(keywords);
                        }
                    }
                }
            }
        });
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public interface KeywordCallback {
        void onKeywords(ArrayList<String> words);
    }

    public interface VideoCallback {
        void onVideo(CommonVideoVo video);
    }
}
