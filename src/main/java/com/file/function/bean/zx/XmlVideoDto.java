/*
 * Carries one video as mutable fields. The text details (names, cast, description, area and year)
 * are strings, the video and type ids are ints, the play URL is a single string and the group
 * flags are a list.
 */
package com.file.function.bean.zx;

import java.util.ArrayList;

/**
 * One video element of a collect site's XML list (ac=videolist), filled by XmlVideoParser.
 */
public class XmlVideoDto {
    private String typeName;
    /**
     * Kept as the raw string; no date parsing is done here.
     */
    private String updateTime;
    /**
     * An id that is never set reads as 0.
     */
    private int videoId;
    private int typeId;
    private String videoName;
    private String remark;
    private String actor;
    private String director;
    private String desc;
    /**
     * Stored as given; this class does not split it into episodes.
     */
    private String playUrl;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to it show here,
     * and getGroupFlag hands out that same list.
     */
    private ArrayList<String> groupFlag;
    private String picUrl;
    private String area;
    /**
     * Kept as text, so ordering by it compares strings: for example "999" sorts after "2019".
     */
    private String year;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public ArrayList<String> getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(ArrayList<String> groupFlag) {
        this.groupFlag = groupFlag;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
