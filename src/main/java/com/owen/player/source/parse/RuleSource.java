/*
 * Implements VideoSource for one site described by a RuleSourceBean. Each operation first checks
 * that rules exist. It then builds an AnalyzeUrl with the source's headers and base URL, sends it
 * through the inherited execute, and flatMaps the string body into a parser: RuleVideoParser,
 * VideoListParser or DetailParser. Failures while building the URL are returned as error
 * Observables rather than thrown, so callers handle every outcome by subscribing.
 */
package com.owen.player.source.parse;

import io.reactivex.Observable;

import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.rule.bean.RuleSourceBean;
import com.owen.player.rule.model.analyzeRule.AnalyzeHeaders;
import com.owen.player.rule.model.analyzeRule.AnalyzeUrl;
import com.owen.player.source.http.HttpClient;
import com.owen.player.source.remote.api.VideoSource;
import com.owen.player.source.utils.RuleStringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RuleSource extends HttpClient implements VideoSource {

    private String sourceName;
    private String sourceUrl;
    private RuleSourceBean ruleBean;
    private Map<String, String> headers;

    /**
     * sourceName starts as the host part of source, or the whole string if it is not a valid URL.
     * It is then replaced by the rule's own name when rules are given; without rules, headers
     * stays null.
     */
    private RuleSource(String source, RuleSourceBean ruleBean) {
        this.sourceUrl = source;
        try {
            //使用URL类取出URL的主域名
            URL url = new URL(source);
            this.sourceName = url.getHost();
        } catch (MalformedURLException e) {
            this.sourceName = source;
            e.printStackTrace();
        }
        this.ruleBean = ruleBean;
        if (ruleBean != null) {
            this.sourceName = ruleBean.getSourceName();
            this.headers = AnalyzeHeaders.getHeaderMap(ruleBean);
        }
    }
    public static RuleSource create2(String source, RuleSourceBean ruleBean) {
        return new RuleSource(source, ruleBean);
    }

    @Override
    public Observable<VideoVo> parseVideo(VideoVo video) {
        // Without rules there is nothing to parse with, so the caller gets ConfigNotFoundException
        // naming the source URL.
        if (ruleBean == null) {
           return Observable.error(new ConfigNotFoundException(sourceUrl));
        }
        RuleVideoParser parser = new RuleVideoParser(sourceUrl, ruleBean);
        try {
            // An AnalyzeUrl that cannot be built is reported as an error carrying the parser URL,
            // not the original exception.
            AnalyzeUrl analyzeUrl = new AnalyzeUrl(video.getParserurl(), headers, sourceUrl);
            return execute(analyzeUrl).flatMap(response -> parser.parseVideo(response.body(), video));
        } catch (Exception e) {
            return Observable.error(new Throwable(String.format("url错误:%s", video.getParserurl())));
        }
    }
    @Override
    public Observable<List<CommonVideoVo>> explore(String exploreUrl, String key, int page) {
        if (ruleBean == null) {
            return Observable.error(new ConfigNotFoundException(sourceUrl));
        }
        // Explore passes the key and true to the list parser, while search passes no key and
        // false.
        VideoListParser listParser = new VideoListParser(sourceUrl, sourceName, key, ruleBean, true);
        try {
            AnalyzeUrl analyzeUrl = new AnalyzeUrl(exploreUrl, null, page, headers, sourceUrl);
            return execute(analyzeUrl).flatMap(listParser::parseVideoList);
        } catch (Exception e) {
            return Observable.error(new Throwable(String.format("%s错误:%s", exploreUrl, e.getLocalizedMessage())));
        }
    }
    @Override
    public Observable<List<CommonVideoVo>> search(String key, int page) {
        // Missing rules or an empty search URL is not an error here: the search emits one empty
        // list and completes.
        if (ruleBean == null || RuleStringUtils.isEmpty(ruleBean.getSearchUrl())) {
            return Observable.create(emitter -> {
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
            });
        }
        VideoListParser listParser = new VideoListParser(sourceUrl, sourceName,  ruleBean, false);
        try {
            AnalyzeUrl analyzeUrl = new AnalyzeUrl(ruleBean.getSearchUrl(), key, page, headers, sourceUrl);
            return execute(analyzeUrl).flatMap(listParser::parseVideoList);
        } catch (Exception e) {
            // Unlike the other methods, the original exception is passed on unchanged.
            return Observable.error(e);
        }
    }
    @Override
    public Observable<CommonVideoVo> getDetail(CommonVideoVo collBookBean) {
        if (ruleBean == null) {
            return Observable.error(new ConfigNotFoundException(sourceUrl));
        }
        DetailParser detailParser = new DetailParser(sourceUrl, ruleBean);
        // When the item already carries its detail HTML, that HTML is parsed directly and no
        // request is sent.
        if (!RuleStringUtils.isEmpty(collBookBean.getBookInfoHtml())) {
            return detailParser.fetchDetail(collBookBean.getBookInfoHtml(), collBookBean);
        } else {
            try {
                AnalyzeUrl analyzeUrl = new AnalyzeUrl(collBookBean.getNoteUrl(), headers, sourceUrl);
                return execute(analyzeUrl).flatMap(response -> detailParser.fetchDetail(response.body(), collBookBean));
            } catch (Exception e) {
                return Observable.error(new Throwable(String.format("url错误:%s", collBookBean.getNoteUrl())));
            }
        }
    }
    /**
     * An inner, non-static class, so it can only be created from a RuleSource instance.
     */
    public class ConfigNotFoundException extends Throwable {
        private static final long serialVersionUID = 587094697738539318L;
        ConfigNotFoundException(String sourceName) {
            super(String.format("%s没有找到配置", sourceName));
        }
    }
}
