package com.owen.player.source.parse;

import io.reactivex.Observable;

import com.owen.player.info.CommonVideoVo;
import com.owen.player.rule.bean.RuleSourceBean;
import com.owen.player.rule.model.analyzeRule.AnalyzeRule;
import com.owen.player.source.utils.RuleStringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Turns a search or discovery page into videos with the rule's list rules. Discovery uses the
 * find rules when the rule has them, otherwise the search rules. Each video carries the rule's
 * name as originTag (the key the detail request looks the rule up by) and its note URL as movId;
 * on discovery the kind name becomes its findTag.
 */
class VideoListParser {
    private final String sourceUrl;
    private final String sourceName;
    private final String key;
    private final RuleSourceBean ruleBean;
    private final boolean isFind;

    VideoListParser(String sourceUrl, String sourceName, String key, RuleSourceBean ruleBean, boolean isFind) {
        this.sourceUrl = sourceUrl;
        this.sourceName = sourceName;
        this.key = key;
        this.ruleBean = ruleBean;
        this.isFind = isFind;
    }

    VideoListParser(String sourceUrl, String sourceName, RuleSourceBean ruleBean, boolean isFind) {
        this(sourceUrl, sourceName, null, ruleBean, isFind);
    }

    Observable<List<CommonVideoVo>> parseVideoList(Response<String> response) {
        return Observable.create(emitter -> {
            String body = response.body();
            String baseUrl = response.raw().request().url().toString();
            if (RuleStringUtils.isBlank(body)) {
                emitter.onError(new Throwable("获取列表失败" + baseUrl));
                return;
            }
            boolean find = isFind && !RuleStringUtils.isEmpty(ruleBean.getFindList());
            String listRule = find ? ruleBean.getFindList() : ruleBean.getSearchList();
            String nameRule = find ? ruleBean.getFindName() : ruleBean.getSearchName();
            String coverRule = find ? ruleBean.getFindCover() : ruleBean.getSearchCover();
            String noteUrlRule = find ? ruleBean.getFindNoteUrl() : ruleBean.getSearchNoteUrl();
            String remarkRule = find ? ruleBean.getFindRemark() : ruleBean.getSearchRemark();

            AnalyzeRule analyzeRule = new AnalyzeRule(null);
            analyzeRule.setContent(body, baseUrl);
            List<CommonVideoVo> videos = new ArrayList<>();
            for (Object item : analyzeRule.getElements(listRule)) {
                analyzeRule.setContent(item, baseUrl);
                String name = analyzeRule.getString(nameRule);
                String noteUrl = analyzeRule.getString(noteUrlRule);
                if (RuleStringUtils.isBlank(name) || RuleStringUtils.isBlank(noteUrl)) {
                    continue;
                }
                CommonVideoVo video = new CommonVideoVo();
                video.setMovName(name);
                video.setNoteUrl(noteUrl);
                video.setMovId(noteUrl);
                video.setMovPoster(analyzeRule.getString(coverRule));
                video.setMovRemark(analyzeRule.getString(remarkRule));
                video.setOriginTag(sourceName);
                video.setTagurl(sourceUrl);
                if (isFind) {
                    video.setFindTag(key);
                }
                videos.add(video);
            }
            emitter.onNext(videos);
            emitter.onComplete();
        });
    }
}
