/*
 * Holds one response as plain mutable beans: the top level keeps a code string, an int count, an
 * AttributesBean and a list of DataBean entries, and each DataBean keeps scalar fields plus three
 * string lists. Every method only reads or stores one field, so there is no shared state, no
 * required call order and no checking; whatever fills an instance decides what each field holds.
 * Field and accessor names keep their underscores, and renaming either changes the property name
 * that name-based binding would look for.
 */
package com.file.function.bean.zx;

import java.util.List;

public class IqySuggDto {

    /**
     * Stays null until setAttributes runs, so a chained read such as getAttributes().getBkt()
     * needs a null check first.
     */
    private AttributesBean attributes;
    private String code;
    /**
     * A primitive, so an instance that was never given a value reports 0, which cannot be told
     * apart from an explicit 0.
     */
    private int show_query_count;
    private List<DataBean> data;

    public AttributesBean getAttributes() {
        return attributes;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list are
     * seen by every holder of it; it is null until setData runs.
     */
    public List<DataBean> getData() {
        return data;
    }

    public int getShow_query_count() {
        return show_query_count;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setShow_query_count(int show_query_count) {
        this.show_query_count = show_query_count;
    }

    /**
     * Static, so it can be created through its implicit no-arg constructor without an enclosing
     * IqySuggDto instance.
     */
    public static class AttributesBean {

        private String bkt;
        private String event_id;

        public String getBkt() {
            return bkt;
        }

        public String getEvent_id() {
            return event_id;
        }

        public void setBkt(String bkt) {
            this.bkt = bkt;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }
    }

    public static class DataBean {

        private int aid;
        private int cid;
        private String cname;
        private int duration;
        /**
         * The only floating-point field; the int fields beside it would not keep a fractional
         * value such as 7.5.
         */
        private double final_score;
        /**
         * Held as int rather than boolean, so any integer fits, and the getter uses the get prefix
         * instead of is.
         */
        private int is_purchase;
        private String link;
        private String name;
        private String normalize_query;
        private String picture_url;
        private String region;
        private int vid;
        private int year;
        /**
         * Like the other two list fields below, this stays null when unset, and its setter stores
         * the caller's list by reference.
         */
        private List<String> director;
        private List<String> link_address;
        private List<String> main_actor;

        public int getAid() {
            return aid;
        }

        public int getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public List<String> getDirector() {
            return director;
        }

        public int getDuration() {
            return duration;
        }

        public double getFinal_score() {
            return final_score;
        }

        public int getIs_purchase() {
            return is_purchase;
        }

        public String getLink() {
            return link;
        }

        public List<String> getLink_address() {
            return link_address;
        }

        public List<String> getMain_actor() {
            return main_actor;
        }

        public String getName() {
            return name;
        }

        public String getNormalize_query() {
            return normalize_query;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getRegion() {
            return region;
        }

        public int getVid() {
            return vid;
        }

        public int getYear() {
            return year;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setDirector(List<String> director) {
            this.director = director;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFinal_score(double final_score) {
            this.final_score = final_score;
        }

        public void setIs_purchase(int is_purchase) {
            this.is_purchase = is_purchase;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLink_address(List<String> link_address) {
            this.link_address = link_address;
        }

        public void setMain_actor(List<String> main_actor) {
            this.main_actor = main_actor;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNormalize_query(String normalize_query) {
            this.normalize_query = normalize_query;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
