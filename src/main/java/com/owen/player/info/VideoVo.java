/*
 * Describes one playable entry, as a mutable serializable BaseVideoBean: title, play URL, tags,
 * parser and request settings, progress and extra text values. It keeps variables as a JSON string
 * plus a lazily cached map, under the same rules as CommonVideoVo: putVariable writes both forms
 * and setVariable discards the map.
 */
package com.owen.player.info;

import com.google.gson.Gson;
import com.owen.player.settings.AppSettings;
import com.owen.player.rule.bean.BaseVideoBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VideoVo implements Serializable, BaseVideoBean {
    private String title;
    private String playUrl;
    private String tag;
    private String tagurl;
    private String exclude;
    private HashMap<String, String> extra;

    private long progress;

    private int parseType;
    private String parserurl;
    private String recoUrl;
    private String variable;
    private Map<String, String> variableMap;
    private String playHeader;
    private String ua;

    public String getExclude() {
        return exclude;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public int getParseType() {
        return parseType;
    }

    public String getParserurl() {
        return parserurl;
    }

    public String getPlayHeader() {
        return playHeader;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getProgress() {
        return progress;
    }

    public String getRecoUrl() {
        return recoUrl;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String getTagurl() {
        return tagurl;
    }

    public String getTitle() {
        return title;
    }

    public String getUa() {
        return ua;
    }

    @Override
    public String getVariable() {
        return variable;
    }

    @Override
    public Map<String, String> getVariableMap() {
        // Parses afresh on each call until a map is cached, returning null for a null variable;
        // edits to a freshly parsed map are not kept.
        if (variableMap == null) {
            return new Gson().fromJson(variable, AppSettings.mapType);
        } else {
            return variableMap;
        }
    }

    @Override
    public void putVariable(String key, String value) {
        // Seeding from the JSON keeps earlier values. With nothing to parse, the map starts empty,
        // and each put then rewrites variable.
        if (variableMap == null) {
            variableMap = getVariableMap();
        }
        if (variableMap == null) {
            variableMap = new HashMap<>();
        }
        variableMap.put(key, value);
        variable = new Gson().toJson(variableMap);
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    /**
     * A HashMap<String, String> argument picks this overload and is stored as the same instance,
     * so the caller's later changes show through getExtra.
     */
    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    /**
     * Values are stored as their text, as getExtra hands them out.
     */
    public void setExtra(Map<String, ?> extra) {
        // Copies into a new map, so later changes to the caller's map have no effect here. For
        // example, an Integer 5 is stored as "5" and a null value stays null; a null map throws
        // NullPointerException.
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> e : extra.entrySet()) {
            map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        this.extra = map;
    }

    public void setParseType(int parseType) {
        this.parseType = parseType;
    }

    public void setParserurl(String parserurl) {
        this.parserurl = parserurl;
    }

    public void setPlayHeader(String playHeader) {
        this.playHeader = playHeader;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setRecoUrl(String recoUrl) {
        this.recoUrl = recoUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagurl(String tagurl) {
        this.tagurl = tagurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    @Override
    public void setVariable(String variable) {
        // Clearing the cache makes the next getVariableMap or putVariable start from the new JSON.
        this.variable = variable;
        this.variableMap = null;
    }

    @Override
    public String toString() {
        // Shows only playUrl and title.
        return "VideoVo{" +
                "playUrl='" + playUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
