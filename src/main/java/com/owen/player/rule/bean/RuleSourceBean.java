/*
 * Gson fills these private fields from the stored rule JSON, and code outside reads them only
 * through the getters. The search and find groups have the same five fields: list, name, cover,
 * note URL and remark. Apart from the flags, every getter passes its value through text, so a rule
 * with only a few fields set still gives strings for all the others.
 */
package com.owen.player.rule.bean;

/**
 * One site rule as stored in t_rule_manage.rule_str (JSON, read with Gson). Every rule field is an
 * AnalyzeRule expression; see AnalyzeRule for the syntax and AnalyzeUrl for the URL forms. Rule
 * getters give "" for a missing field, so an absent rule reads as empty.
 */
public class RuleSourceBean {
    // 名称
    private String sourceName;
    // 站点地址，也是请求相对地址的基准
    private String sourceUrl;
    // 搜索地址，{{key}} 与 {{page}} 为占位
    private String searchUrl;
    // 发现分类：每行 名称::地址
    private String findUrl;
    // 请求与播放的 User-Agent
    private String httpUserAgent;
    /**
     * The search fields below mirror the find fields that follow. Each holds one expression, read
     * as text like the rest.
     */
    private String searchList;
    private String searchName;
    private String searchCover;
    private String searchNoteUrl;
    private String searchRemark;
    private String findList;
    private String findName;
    private String findCover;
    private String findNoteUrl;
    private String findRemark;
    /**
     * The detail fields cover director, year, actor, area, remark and description. Each one is a
     * separate expression.
     */
    private String detailDirector;
    private String detailYear;
    private String detailActor;
    private String detailArea;
    private String detailRemark;
    private String detailDesc;
    private String sortNameList;
    private String sortUrlList;
    private String sortName;
    private String playList;
    private String playName;
    private String playUrl;
    private String parserUrl;
    // 播放页中取真实播放地址的规则
    private String play;
    // 播放请求头（JSON 对象）
    private String playHeader;
    private String exclude;
    private String recoUrl;
    // 解析类型：1 直链，2 规则，4 嗅探（文本，按整数读取）
    private String parserType;
    // 由服务器下发的规则
    private boolean server;

    /**
     * Turns a missing field into "", so callers can call string methods without a null check.
     * MyFindKindGroupBean, for example, splits getFindUrl directly.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getSourceName() {
        return text(sourceName);
    }

    public String getSourceUrl() {
        return text(sourceUrl);
    }

    public String getSearchUrl() {
        return text(searchUrl);
    }

    public String getFindUrl() {
        return text(findUrl);
    }

    public String getHttpUserAgent() {
        return text(httpUserAgent);
    }

    public String getSearchList() {
        return text(searchList);
    }

    public String getSearchName() {
        return text(searchName);
    }

    public String getSearchCover() {
        return text(searchCover);
    }

    public String getSearchNoteUrl() {
        return text(searchNoteUrl);
    }

    public String getSearchRemark() {
        return text(searchRemark);
    }

    public String getFindList() {
        return text(findList);
    }

    public String getFindName() {
        return text(findName);
    }

    public String getFindCover() {
        return text(findCover);
    }

    public String getFindNoteUrl() {
        return text(findNoteUrl);
    }

    public String getFindRemark() {
        return text(findRemark);
    }

    public String getDetailDirector() {
        return text(detailDirector);
    }

    public String getDetailYear() {
        return text(detailYear);
    }

    public String getDetailActor() {
        return text(detailActor);
    }

    public String getDetailArea() {
        return text(detailArea);
    }

    public String getDetailRemark() {
        return text(detailRemark);
    }

    public String getDetailDesc() {
        return text(detailDesc);
    }

    public String getSortNameList() {
        return text(sortNameList);
    }

    public String getSortUrlList() {
        return text(sortUrlList);
    }

    public String getSortName() {
        return text(sortName);
    }

    public String getPlayList() {
        return text(playList);
    }

    public String getPlayName() {
        return text(playName);
    }

    public String getPlayUrl() {
        return text(playUrl);
    }

    public String getParserUrl() {
        return text(parserUrl);
    }

    public String getPlay() {
        return text(play);
    }

    public String getPlayHeader() {
        return text(playHeader);
    }

    public String getExclude() {
        return text(exclude);
    }

    public String getRecoUrl() {
        return text(recoUrl);
    }

    /**
     * Unlike the rule getters, this returns the raw text, which is null when the JSON has no
     * parserType. Parsing it with Integer.parseInt throws on null or on non-numeric text.
     */
    public String getParserType() {
        return parserType;
    }

    /**
     * This is false when the JSON has no server field, because Gson leaves the primitive at its
     * default.
     */
    public boolean isServer() {
        return server;
    }
}
