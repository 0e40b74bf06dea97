/*
 * Extracts a play URL from a fetched page for one VideoVo, using the rule's play expression.
 * parseVideo wraps the work in an Observable, so nothing runs until subscription. It then logs,
 * loads the HTML into an AnalyzeRule and emits the updated video exactly once.
 */
package com.owen.player.source.parse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.owen.player.info.VideoVo;
import com.owen.player.rule.bean.RuleSourceBean;
import com.owen.player.rule.model.analyzeRule.AnalyzeRule;
import com.owen.player.source.utils.RuleStringUtils;

class RuleVideoParser {

    private RuleSourceBean ruleBean;
    private DebugLogger logger = new DebugLogger();
    private String tagUrl;
    private String parserUrl;

    RuleVideoParser(String tagUrl, RuleSourceBean ruleBean) {
        this.tagUrl = tagUrl;
        this.ruleBean = ruleBean;
    }

    Observable<VideoVo> parseVideo(String html, VideoVo video) {
        return Observable.create(new ObservableOnSubscribe<VideoVo>() {
            @Override
            public void subscribe(ObservableEmitter<VideoVo> emitter) throws Exception {
                parserUrl = video.getParserurl();
                // An empty body ends the stream with an error naming the parser URL.
                if (RuleStringUtils.isEmpty(html)){
                    emitter.onError(new Throwable("获取解析链接失败" + parserUrl));
                } else {
                    logger.logMessage(tagUrl, "┌规则解析，成功获取解析链接");
                    logger.logMessage(tagUrl, "└" + parserUrl);

                    //存储引用地址
                    video.setTagurl(tagUrl);

                    AnalyzeRule analyzeRule = new AnalyzeRule(video);
                    // The parser URL is passed with the body so the rule can resolve relative
                    // links against it.
                    analyzeRule.setContent(html, parserUrl);      //存储Body

                    // 获取播放链接
                    String videoPlayUrl = analyzeRule.getString(ruleBean.getPlay());
                    // An empty rule result leaves any existing play URL on the video untouched;
                    // the video is emitted either way.
                    if(!RuleStringUtils.isEmpty(videoPlayUrl)) {
                        video.setPlayUrl(videoPlayUrl);
                    }

                    emitter.onNext(video);
                    emitter.onComplete();
                }
            }
        });
    }
}
