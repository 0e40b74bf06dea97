/*
 * Parses a fetched detail page with rule expressions: it fills the metadata fields of the passed
 * video, splits the play links into named groups (lines) of episodes, and emits the result.
 * fetchDetail runs inside an Observable, so the work happens on each subscription. It resets
 * noteUrl, groupFlags and groupVideos as instance fields, then calls parseGroups once per group.
 * parseGroups appends to those shared lists and writes them onto the passed video. A subscription
 * succeeds only if at least one group was added; otherwise it signals an error.
 */
package com.owen.player.source.parse;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

import android.text.TextUtils;

import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.rule.bean.RuleSourceBean;
import com.owen.player.rule.model.analyzeRule.AnalyzeRule;
import com.owen.player.source.utils.RuleStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单条资源解析：解析资源的详情页
 */
class DetailParser {

    /**
     * Logs under tagUrl, so output appears only when that tag is the active debug tag.
     */
    private DebugLogger logger = new DebugLogger();
    private String tagUrl;
    /**
     * Group names, kept index-aligned with groupVideos; both lists are rebuilt at the start of
     * each fetchDetail subscription.
     */
    private ArrayList<String> groupFlags;
    private ArrayList<ArrayList<VideoVo>> groupVideos;
    private RuleSourceBean sourceBean;
    /**
     * Base URL for resolving relative links, taken from the video at the start of each
     * subscription.
     */
    private String noteUrl;

    /**
     * 构造方法
     *
     * @param tagurl     资源地址
     * @param sourceBean 解析规则
     */
    DetailParser(String tagurl, RuleSourceBean sourceBean) {
        this.tagUrl = tagurl;
        this.sourceBean = sourceBean;
    }

    private CommonVideoVo parseGroups(CommonVideoVo video, Object URls, String groupName, RuleSourceBean sourceBean, AnalyzeRule analyzeRule) throws Exception {
        analyzeRule.setContent(URls, noteUrl);
        List<Object> groupTitles = analyzeRule.getElements(sourceBean.getPlayList());
        if (groupTitles != null && groupTitles.size() > 0) {

            ArrayList<VideoVo> videoList = new ArrayList<>();
            // The name is added before the items are checked, so a group whose entries are all
            // empty still appears, with an empty episode list.
            groupFlags.add(groupName);
            for (Object titleData : groupTitles) {
                if (!titleData.toString().isEmpty()) {
                    VideoVo videoInfo = new VideoVo();
                    // Each item becomes the rule content, so the parser, play URL and title rules
                    // are evaluated relative to that item.
                    analyzeRule.setContent(titleData, noteUrl);
                    if (!sourceBean.getParserUrl().isEmpty()) {
                        videoInfo.setParserurl(analyzeRule.getString(sourceBean.getParserUrl()));
                    }
                    videoInfo.setTag(sourceBean.getSourceName());
                    String playUrl = sourceBean.getPlayUrl();
                    int type = Integer.parseInt(sourceBean.getParserType());
                    // A trailing "+" marks the mix-append mode checked further down; it is
                    // stripped before the rule is evaluated.
                    if (playUrl.endsWith("+")) {
                        playUrl = playUrl.substring(0, playUrl.length() - 1);
                    }
                    playUrl = analyzeRule.getString(playUrl);
                    // Drops the first three characters (the flag length) and forces sniffing type
                    // 4; if "@zh" also matches afterwards, type 1 wins because it is applied last.
                    if (RuleStringUtils.containsFlag(playUrl, "@jx")) {
                        playUrl = playUrl.substring(3);
                        type = 4;
                    }
                    if (RuleStringUtils.containsFlag(playUrl, "@zh")) {
                        playUrl = playUrl.substring(3);
                        type = 1;
                    }
                    videoInfo.setParseType(type);
                    videoInfo.setPlayUrl(playUrl);
                    if (Integer.parseInt(sourceBean.getParserType()) == 2) {
                        //类型为mix
                        if (sourceBean.getPlayUrl().endsWith("+")) {
                            //mix后续拼接
                            videoInfo.setParserurl(playUrl + analyzeRule.getString(sourceBean.getParserUrl()));
                            videoInfo.setPlayUrl(playUrl + analyzeRule.getString(sourceBean.getParserUrl()));
                        } else {
                            //mix不需要拼接
                            videoInfo.setParserurl(analyzeRule.getString(sourceBean.getParserUrl()));
                        }
                    }
                    //播放地址包含后缀.html根据声明调整解析类型为嗅探
                    if ((Integer.parseInt(sourceBean.getParserType()) == 1 || Integer.parseInt(sourceBean.getParserType()) == 2)
                            && videoInfo.getPlayUrl().contains(".html")) {
                        videoInfo.setParseType(4);
                    }
                    videoInfo.setExclude(sourceBean.getExclude());
                    //推荐列表
                    if (!TextUtils.isEmpty(sourceBean.getRecoUrl())) {
                        videoInfo.setRecoUrl(sourceBean.getRecoUrl());
                    }
                    //获取播放Header
                    if (!TextUtils.isEmpty(sourceBean.getPlayHeader())) {
                        videoInfo.setPlayHeader(sourceBean.getPlayHeader());
                    }
                    //获取UA
                    videoInfo.setUa(sourceBean.getHttpUserAgent());
                    //                获取标题
                    videoInfo.setTitle(analyzeRule.getString(sourceBean.getPlayName()));

                    videoInfo.setTagurl(tagUrl);
                    videoList.add(videoInfo);

                }

            }
            // Added even when empty, which keeps groupVideos aligned with groupFlags.
            groupVideos.add(videoList);
            video.setGroupFlag(groupFlags);
            video.setGroupVideos(groupVideos);

        } else if (sourceBean.getPlayUrl().startsWith("@T")) {

            String hotWebInfo;
            // The text after "@T" is a rule yielding "url;url;...;"; with an empty result no group
            // is added and the video comes back without lines.
            String url = analyzeRule.getString(sourceBean.getPlayUrl().substring(2));
            if (url.isEmpty()) {
                video.setParseType(Integer.parseInt(sourceBean.getParserType()));
                return video;
            }
            // Drops the last character, e.g. "a;b;" becomes "a;b", split into two episodes titled
            // "1" and "2".
            hotWebInfo = url.substring(0, url.length() - 1);
            ArrayList<VideoVo> videoList = new ArrayList<>();
            groupFlags.add("源1");
            String[] hotWebData = hotWebInfo.split(";");

            for (int i = 0; i < hotWebData.length; i++) {

                VideoVo videoInfo = new VideoVo();
                videoInfo.setTag(sourceBean.getSourceName());
                videoInfo.setParseType(1);
                videoInfo.setPlayUrl(hotWebData[i]);
                videoInfo.setTitle(i + 1 + "");
                videoInfo.setTagurl(tagUrl);
                videoList.add(videoInfo);
            }
            groupVideos.add(videoList);
            video.setGroupFlag(groupFlags);
            video.setGroupVideos(groupVideos);

        }
        // Runs on every path that reaches it, replacing the per-video type on the parent with the
        // rule's parser type.
        video.setParseType(Integer.parseInt(sourceBean.getParserType()));
        return video;
    }

    /**
     * 解析资源详情：获取解析播放地址
     *
     * @param pageSource 网站源码
     * @param info       资源源组
     * @return 资源源组
     */
    Observable<CommonVideoVo> fetchDetail(final String pageSource, final CommonVideoVo info) {
        // All the work happens inside subscribe, so nothing is parsed until the Observable is
        // subscribed. An exception thrown here is delivered to the subscriber through onError.
        return Observable.create(new ObservableOnSubscribe<CommonVideoVo>() {
            @Override
            public void subscribe(ObservableEmitter<CommonVideoVo> emitter) throws Exception {
                noteUrl = info.getNoteUrl();
                // A blank page ends the stream with an error before any field of info is touched.
                if (!RuleStringUtils.isBlank(pageSource)) {
                    logger.logMessage(tagUrl, "┌成功获取详情");
                    logger.logMessage(tagUrl, "└" + noteUrl);
                } else {
                    emitter.onError(new Throwable("获取详情失败" + noteUrl));
                    return;
                }
                info.setTagurl(tagUrl);
                CommonVideoVo video = new CommonVideoVo();
                video.setNoteUrl(info.getNoteUrl());
                // The rule engine is bound to info, and later the same info object is filled and
                // returned as the result.
                AnalyzeRule analyzeRule = new AnalyzeRule(info);
                analyzeRule.setContent(pageSource, noteUrl);

                //                获取导演
                logger.logMessage(tagUrl, "┌获取导演");
                String director = analyzeRule.getString(sourceBean.getDetailDirector());
                if (!RuleStringUtils.isBlank(director)) {
                    info.setMovDirector(director);
                }
                // The year is only a fallback here; it is read again below and replaces the
                // existing value whenever it is non-blank.
                String year = analyzeRule.getString(sourceBean.getDetailYear());
                if (RuleStringUtils.isBlank(info.getMovYear()) && !RuleStringUtils.isBlank(year)) {
                    info.setMovYear(year);
                }
                logger.logMessage(tagUrl, "└" + director);
                //                获取演员
                logger.logMessage(tagUrl, "┌获取演员");
                String actor = RuleStringUtils.cleanText(analyzeRule.getString(sourceBean.getDetailActor()));
                if (!RuleStringUtils.isBlank(actor)) {
                    info.setMovActor(actor);
                }
                logger.logMessage(tagUrl, "└" + actor);
                //                获取地区
                logger.logMessage(tagUrl, "┌获取地区");
                String area = analyzeRule.getString(sourceBean.getDetailArea());
                if (!RuleStringUtils.isBlank(area)) {
                    info.setMovArea(area);
                }
                logger.logInfo(tagUrl, 111, "└" + area);
                //                获取年代
                logger.logMessage(tagUrl, "┌获取年份");
                year = analyzeRule.getString(sourceBean.getDetailYear());
                if (!RuleStringUtils.isBlank(year)) {
                    info.setMovYear(year);
                }
                logger.logInfo(tagUrl, 111, "└" + year);
                //                获取状态
                logger.logMessage(tagUrl, "┌获取状态");
                String state = analyzeRule.getString(sourceBean.getDetailRemark());
                if (!RuleStringUtils.isBlank(state)) {
                    info.setMovRemark(state);
                }
                logger.logMessage(tagUrl, "└" + state);
                //                获取简介
                logger.logMessage(tagUrl, "┌获取简介");
                String intro = analyzeRule.getString(sourceBean.getDetailDesc());
                if (!RuleStringUtils.isBlank(intro)) {
                    info.setMovDesc(intro);
                }
                logger.logDebug(tagUrl, 1, "└" + intro, true, true);
                //                判断线路名称
                groupFlags = new ArrayList<>();
                groupVideos = new ArrayList<>();
                // Three layouts: separate name and URL lists, a URL list alone, or the whole page
                // as one group.
                if (!sourceBean.getSortNameList().isEmpty()) {
                    List<Object> urls, urlNames;
                    urlNames = analyzeRule.getElements(sourceBean.getSortNameList());
                    urls = analyzeRule.getElements(sourceBean.getSortUrlList());
                    //判断线路列表不为空
                    if (urlNames != null && urls != null) {
                        // Names are read by the URL index; URLs without a matching name are
                        // skipped.
                        for (int i = 0; i < urls.size(); i++) {
                            Object urlTag = i < urlNames.size() ? urlNames.get(i) : null;

                            if (urlTag != null) {

                                analyzeRule.setContent(urlTag, noteUrl);

                                String groupName = analyzeRule.getString(sourceBean.getSortName());

                                if (!TextUtils.isEmpty(groupName)) {
                                    // Groups whose name contains "网盘" are skipped and get no
                                    // entry.
                                    if (groupName.contains("网盘")) {
                                        continue;
                                    }
                                } else {
                                    // The fallback name uses the zero-based index, e.g. "源0",
                                    // while the URL-only branch below counts from "源1".
                                    groupName = "源" + i;
                                }

                                // Reassigns video to info, so the result is the input object with
                                // all groups attached.
                                video = parseGroups(info, urls.get(i), groupName, sourceBean, analyzeRule);

                            }


                        }
                    }
                } else if (!sourceBean.getSortUrlList().isEmpty()) {
                    List<Object> urls = analyzeRule.getElements(sourceBean.getSortUrlList());
                    if (urls != null) {
                        int index = 0;
                        for (Object url : urls) {
                            if (url != null) {
                                // Counts only non-null URLs, so names stay consecutive even if
                                // some entries are null.
                                ++index;
                                video = parseGroups(info, url, "源" + index, sourceBean, analyzeRule);

                            }
                        }
                    }
                } else {
                    // With no list rules, the whole page is parsed as a single group named "源1".
                    video = parseGroups(info, pageSource, "源1", sourceBean, analyzeRule);
                }

                // If no parseGroups call added a group, video is still the empty object created
                // above or has no flags, and the stream ends with an error.
                if (video.getGroupFlag() != null && video.getGroupFlag().size() > 0) {
                    logger.logMessage(tagUrl, "┌获取线路名称");
                    logger.logMessage(tagUrl, "└" + video.getGroupFlag().get(0));
                    logger.logMessage(tagUrl, "┌获取视频名称");
                    // Shows the first episode of the first group, or an empty string when that
                    // group has no episodes.
                    logger.logMessage(tagUrl, "└" + (video.getGroupVideos().get(0).isEmpty() ? "" : video.getGroupVideos().get(0).get(0).getTitle()));
                    logger.logMessage(tagUrl, "┌获取视频地址");
                    logger.logMessage(tagUrl, "└" + (video.getGroupVideos().get(0).isEmpty() ? "" : video.getGroupVideos().get(0).get(0).getPlayUrl()));
                    logger.logMessage(tagUrl, "-详情页解析完成");
                    emitter.onNext(video);
                    emitter.onComplete();
                } else {
                    logger.logMessage(tagUrl, "┌获取线路名称");
                    logger.logMessage(tagUrl, "└失败，请检查规则");
                    emitter.onError(new Throwable("线路名获取失败"));
                }


            }
        });
    }

}
