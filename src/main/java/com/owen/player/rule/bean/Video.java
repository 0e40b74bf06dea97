/*
 * Serializable data holder for one video record. It is a flat set of private fields, each exposed
 * by a plain getter and setter with no validation, conversion or derived values. Most values,
 * including scores, counts and durations, are kept as strings, so any arithmetic or comparison is
 * left to callers. Its episode sources are held as a list of VideoItem objects, and that whole
 * graph is written out together when the record is serialized.
 */
package com.owen.player.rule.bean;

import java.io.Serializable;
import java.util.List;

public class Video implements Serializable {
    /**
     * Held as text rather than a number; a null here means the value was never set, not zero.
     */
    private String duration;
    private String coverHImgUrl;
    private String imdbScore;
    private String name;
    private String time;
    private String coverImgUrl;
    private String keywords;
    private String doubanScore;
    private String videoId;
    private String introduction;
    private String region;
    private String actor;
    private String numbers;
    private String tagName;
    private String playnums;
    private String downloadScore;
    /**
     * Primitive int, so an instance that never had it set reports 0 rather than null.
     */
    private int videoType;
    private String videoDetailUrl;
    private String episodeUploadCount;
    private String episodeState;
    private String stateStr;
    private String director;
    private String source;
    private String episodeTotalCount;
    private String playTimeLength;
    /**
     * Primitive long defaulting to 0; unlike the string fields it can be used in arithmetic
     * directly.
     */
    private long progress;
    /**
     * Array of strings; the accessors below hand out and take in this same array reference.
     */
    private String[] lable;
    /**
     * Serializing this record also serializes every element of this list, so the list
     * implementation and its VideoItem entries must be serializable for writeObject to succeed.
     */
    private List<VideoItem> videoUrls;

    /**
     * Reads the isAd field declared further down; following the JavaBeans pattern for booleans,
     * the pair isAd/setAd describes a property named ad.
     */
    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    /**
     * Declared after its accessors, which Java allows for fields used inside method bodies; it
     * starts as false.
     */
    private boolean isAd;
    private int id;
    private int num_position;
    /**
     * Boxed Long, so null distinguishes an unset creation time from a real value; unboxing it
     * while null throws NullPointerException.
     */
    private Long createTime;
    /**
     * Starts as true, so every new instance counts as downloadable until setCanDownload(false) is
     * called.
     */
    private boolean canDownload = true;
    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Like id, a primitive int that reads 0 on a fresh instance.
     */
    public int getNum_position() {
        return num_position;
    }

    public void setNum_position(int num_position) {
        this.num_position = num_position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getPlaynums() {
        return playnums;
    }

    public void setPlaynums(String playnums) {
        this.playnums = playnums;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public String getEpisodeUploadCount() {
        return episodeUploadCount;
    }

    public void setEpisodeUploadCount(String episodeUploadCount) {
        this.episodeUploadCount = episodeUploadCount;
    }

    public String getEpisodeState() {
        return episodeState;
    }

    public void setEpisodeState(String episodeState) {
        this.episodeState = episodeState;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Stores the value as given; no range check is applied, so negative values are kept.
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getEpisodeTotalCount() {
        return episodeTotalCount;
    }

    public void setEpisodeTotalCount(String episodeTotalCount) {
        this.episodeTotalCount = episodeTotalCount;
    }

    public String getPlayTimeLength() {
        return playTimeLength;
    }

    public void setPlayTimeLength(String playTimeLength) {
        this.playTimeLength = playTimeLength;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCoverHImgUrl() {
        return coverHImgUrl;
    }

    public void setCoverHImgUrl(String coverHImgUrl) {
        this.coverHImgUrl = coverHImgUrl;
    }

    public String getImdbScore() {
        return imdbScore;
    }

    public void setImdbScore(String imdbScore) {
        this.imdbScore = imdbScore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDoubanScore() {
        return doubanScore;
    }

    public void setDoubanScore(String doubanScore) {
        this.doubanScore = doubanScore;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getDownloadScore() {
        return downloadScore;
    }

    public void setDownloadScore(String downloadScore) {
        this.downloadScore = downloadScore;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoDetailUrl() {
        return videoDetailUrl;
    }

    public void setVideoDetailUrl(String videoDetailUrl) {
        this.videoDetailUrl = videoDetailUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this record.
     */
    public List<VideoItem> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(List<VideoItem> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    /**
     * Returns the stored array itself; writing into its slots changes the labels held by this
     * record.
     */
    public String[] getLable() {
        return lable;
    }

    public void setLable(String[] lable) {
        this.lable = lable;
    }
}
