/*
 * Holds one media item's search, detail, poster, progress, download, book and parsing data as a
 * mutable serializable bean that implements BaseVideoBean. Nearly all members are plain field
 * accessors. The one coupled piece of state is the variable pair: a JSON string and a lazily
 * parsed map. putVariable keeps the two in step and setVariable invalidates the map, so callers
 * should change variables through those two methods and not by editing a map read from
 * getVariableMap. equals and hashCode rest on descriptive text, tag and id fields, so lists,
 * indexes, timings and variables play no part in identity.
 */
package com.owen.player.info;

import com.google.gson.Gson;
import com.owen.player.settings.AppSettings;
import com.owen.player.rule.bean.BaseVideoBean;
import com.owen.player.utils.ObjectUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源通用实体
 */
public class CommonVideoVo implements Serializable, BaseVideoBean {

    /** md5的id */
    private String md5Id;

    /**
     * 标记
     */
     private String originTag;

    //****************************** 影片播放信息 *****************************//
    private String vodIdPre;
    /**
     * Cached parsed form of variable. Once created, it takes precedence in getVariableMap, and
     * setVariable clears it.
     */
    private Map<String, String> variableMap;
    /**
     * JSON text of the item's variables; getVariableMap parses it and putVariable rewrites it.
     */
    private String variable;

    //****************************** 演员信息 *****************************//
    private String movActor;
    //****************************** 详细信息和介绍 总体描述 *****************************//
    private String movDesc;
    //****************************** 海报信息 *****************************//
    private String movPoster;
    //****************************** 更新内容以及进度 *****************************//
    private String movUpdateTime;
    private String movRemark;
    private String score;
    private String movYear;
    private String noteUrl;
    //***********************下载***********************//
    private String downloadTitle;
    private String downloadUrl;
    //***********************书籍***********************//
    private String bookInfoHtml;

    //****************************** 搜索信息 *****************************//
    private String movName;
    private String movTypeName;
    private int movTypeId;
    private String movDirector;
    private String movArea;

    //***************************** 解析信息 *****************************/
    private String findPath;

    private String tagurl;

    /**
     * Nested episode lists, stored and handed out by reference; this class neither copies them nor
     * checks their shape, so a caller editing the returned lists edits this object.
     */
    private ArrayList<ArrayList<VideoVo>> groupVideos;
    private String findTag;

    private int parseType;
    private ArrayList<String> groupFlag;

    private int index;

    private long duration;

    public CommonVideoVo() {
    }

    /**
     * Sets only the tag URL and origin tag; every other field starts as null or zero until a
     * setter fills it.
     */
    public CommonVideoVo(String tagurl, String originTag) {
        this.tagurl = tagurl;
        this.originTag = originTag;
    }

    /**
     * Checks for the exact class, so a subclass instance never equals a plain one, then compares
     * sixteen fields pairwise through ObjectUtils2.equal. groupVideos, groupFlag, variable, index,
     * duration, parseType, movTypeId, vodIdPre, findPath, findTag and the download and book fields
     * are not compared, so differences in them never change the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommonVideoVo vo = (CommonVideoVo) o;
        return ObjectUtils2.equal(originTag, vo.originTag) && ObjectUtils2.equal(movId, vo.movId) && ObjectUtils2.equal(movDesc, vo.movDesc) && ObjectUtils2.equal(movPoster, vo.movPoster) && ObjectUtils2.equal(movUpdateTime, vo.movUpdateTime) && ObjectUtils2.equal(movName, vo.movName) && ObjectUtils2.equal(movRemark, vo.movRemark) && ObjectUtils2.equal(score, vo.score) && ObjectUtils2.equal(movTypeName, vo.movTypeName) && ObjectUtils2.equal(movDirector, vo.movDirector) && ObjectUtils2.equal(movActor, vo.movActor) && ObjectUtils2.equal(movArea, vo.movArea) && ObjectUtils2.equal(movYear, vo.movYear) && ObjectUtils2.equal(md5Id, vo.md5Id) && ObjectUtils2.equal(tagurl, vo.tagurl) && ObjectUtils2.equal(noteUrl, vo.noteUrl);
    }

    @Override
    public String getTagurl() {
        return tagurl;
    }

    @Override
    public String getVariable() {
        return variable;
    }

    /**
     * Until a map is cached, each call parses variable afresh and hands back a new map, so edits
     * to it are lost, and a null variable gives null. Once putVariable has cached a map, that same
     * instance comes back: edits to it show in later reads, but they do not reach variable until
     * the next put.
     */
    @Override
    public Map<String, String> getVariableMap() {
        if (variableMap == null) {
            return new Gson().fromJson(variable, AppSettings.mapType);
        } else {
            return variableMap;
        }
    }

    public String getBookInfoHtml() {
        return bookInfoHtml;
    }

    public String getDownloadTitle() {
        return downloadTitle;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getFindPath() {
        return findPath;
    }

    public String getFindTag() {
        return findTag;
    }

    public ArrayList<String> getGroupFlag() {
        return groupFlag;
    }

    public ArrayList<ArrayList<VideoVo>> getGroupVideos() {
        return groupVideos;
    }

    public int getIndex() {
        return index;
    }

    public String getMd5Id() {
        return md5Id;
    }

    public String getMovActor() {
        return movActor;
    }

    public String getMovArea() {
        return movArea;
    }

    public String getMovDesc() {
        return movDesc;
    }

    public String getMovDirector() {
        return movDirector;
    }

    public String getMovId() {
        return movId;
    }

    public String getMovName() {
        return movName;
    }

    public String getMovPoster() {
        return movPoster;
    }

    public String getMovRemark() {
        return movRemark;
    }

    public int getMovTypeId() {
        return movTypeId;
    }

    public String getMovTypeName() {
        return movTypeName;
    }

    public String getMovUpdateTime() {
        return movUpdateTime;
    }

    public String getMovYear() {
        return movYear;
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public String getOriginTag() {
        return originTag;
    }

    public int getParseType() {
        return parseType;
    }

    public String getScore() {
        return score;
    }

    public String getVodIdPre() {
        return vodIdPre;
    }

    /**
     * Item id; it is declared here among the methods but is compared in equals and hashed in
     * hashCode like the fields above.
     */
    private String movId;

    /**
     * Hashes the fields that equals compares except md5Id. Hashing a subset of the compared fields
     * still gives objects that equals accepts the same hash.
     */
    @Override
    public int hashCode() {
        return ObjectUtils2.hashAll(originTag, movId, movDesc, movPoster, movUpdateTime, movName, movRemark, score, movTypeName, movDirector, movActor, movArea, movYear, tagurl, noteUrl);
    }

    /**
     * With no cached map this starts from the parsed variable, or from an empty map.
     * variable is re-serialized on every put to keep both forms in step. For example, putting
     * ("a","1") then ("b","2") leaves variable holding both keys.
     */
    @Override
    public void putVariable(String key, String value) {
        // The first put seeds the cache from the current JSON, so values given earlier through
        // setVariable are kept.
        if (variableMap == null) {
            variableMap = getVariableMap();
        }
        // getVariableMap yields null when there is no JSON to parse, for example when variable is
        // null, so the map starts empty in that case.
        if (variableMap == null) {
            variableMap = new HashMap<>();
        }
        variableMap.put(key, value);
        variable = new Gson().toJson(variableMap);
    }

    public void setBookInfoHtml(String bookInfoHtml) {
        this.bookInfoHtml = bookInfoHtml;
    }

    public void setDownloadTitle(String downloadTitle) {
        this.downloadTitle = downloadTitle;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFindPath(String findPath) {
        this.findPath = findPath;
    }

    public void setFindTag(String findTag) {
        this.findTag = findTag;
    }

    public void setGroupFlag(ArrayList<String> groupFlag) {
        this.groupFlag = groupFlag;
    }

    public void setGroupVideos(ArrayList<ArrayList<VideoVo>> groupVideos) {
        this.groupVideos = groupVideos;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMd5Id(String md5Id) {
        this.md5Id = md5Id;
    }

    public void setMovActor(String movActor) {
        this.movActor = movActor;
    }

    public void setMovArea(String movArea) {
        this.movArea = movArea;
    }

    public void setMovDesc(String movDesc) {
        this.movDesc = movDesc;
    }

    public void setMovDirector(String movDirector) {
        this.movDirector = movDirector;
    }

    public void setMovId(String movId) {
        this.movId = movId;
    }

    public void setMovName(String movName) {
        this.movName = movName;
    }

    public void setMovPoster(String movPoster) {
        this.movPoster = movPoster;
    }

    public void setMovRemark(String movRemark) {
        this.movRemark = movRemark;
    }

    public void setMovTypeId(int movTypeId) {
        this.movTypeId = movTypeId;
    }

    public void setMovTypeName(String movTypeName) {
        this.movTypeName = movTypeName;
    }

    public void setMovUpdateTime(String movUpdateTime) {
        this.movUpdateTime = movUpdateTime;
    }

    public void setMovYear(String movYear) {
        this.movYear = movYear;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public void setOriginTag(String originTag) {
        this.originTag = originTag;
    }

    public void setParseType(int parseType) {
        this.parseType = parseType;
    }

    public void setScore(String score) {
        this.score = score;
    }


    /**
     * Fills the search-result fields in one call. The desc argument goes to movRemark while
     * movDesc goes to movDesc, and movUpdateTime, score, movTypeName and movTypeId keep their
     * current values.
     */
    public void setSearchInfo(String movName, String movPoster, String movDesc, String movArea, String movActor, String movDirector, String desc, String movYear, String noteUrl) {
        this.movName = movName;
        this.movDirector = movDirector;
        movRemark = desc;
        this.movDesc = movDesc;
        this.movPoster = movPoster;
        this.noteUrl = noteUrl;
        this.movArea = movArea;
        this.movActor = movActor;
        this.movYear = movYear;

    }

    public void setTagurl(String tagurl) {
        this.tagurl = tagurl;
    }

    /**
     * Drops the cached map, so getVariableMap parses the new variable.
     */
    @Override
    public void setVariable(String variable) {
        this.variable = variable;
        this.variableMap = null;
    }

    public void setVodIdPre(String vodIdPre) {
        this.vodIdPre = vodIdPre;
    }
}
