/*
 * Routes search, detail, play and category requests to a VideoSource built from the shared rule,
 * caps each with a 180-second timeout and delivers results on the Android main thread. The rule
 * lives in a static field that getInstance overwrites on every call, so every later request uses
 * whichever rule was passed most recently.
 */
package com.owen.player.source;

import io.reactivex.Observable;

import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.rule.bean.RuleSourceBean;
import com.owen.player.source.remote.api.VideoSource;
import com.owen.player.source.parse.RuleSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SourceService {
    private volatile static SourceService instance;
    public volatile static RuleSourceBean ruleBean;
    public static SourceService getInstance(RuleSourceBean ruleSourceBean){
        // Assigned before the null check, so even calls that return the existing instance replace
        // the rule used by all callers.
        ruleBean = ruleSourceBean;
        if(instance == null) {
            synchronized (SourceService.class) {
                if (instance == null) {
                    instance = new SourceService();
                }
            }
        }
        return instance;
    }

    /**
     * A new parser is built on each request; callers pass their tag URL here, not their sourceType
     * argument.
     */
    private VideoSource getParser(String sourceType){
        return RuleSource.create2(sourceType,ruleBean);
    }

    public Observable<List<CommonVideoVo>> search(String sourceType, String wd, int page, String tagurl){
        return getParser(tagurl).explore(sourceType, wd, page)
                .timeout(180, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());//分发线程
    }
    public Observable<CommonVideoVo> detail(CommonVideoVo info,String tagurl){
        return getParser(tagurl).getDetail(info)
                .timeout(180, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());//分发线程
    }
    public Observable<VideoVo> play(VideoVo info,String tagurl){
        return getParser(tagurl).parseVideo(info)
                .timeout(180, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());//分发线程
    }
    /**
     * Delegates to the parser's search method, while search above delegates to explore.
     */
    public Observable<List<CommonVideoVo>> category(String sourceType, int page, String tagurl){
        return getParser(tagurl).search(sourceType, page)
                .timeout(180, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());//分发线程
    }
}
