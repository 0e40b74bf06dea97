/*
 * Holds a paged list response: a status code, a message, a page number, a total count and a list
 * of DataBean rows, each carrying vod_ fields read back through plain getters. Values are only
 * stored and returned; nothing here validates or derives them.
 */
package com.owen.player.rule.bean;

import java.util.List;

public class HuayangDecode {

    /**
     * Primitive ints default to 0 when never set, so a missing status or page reads as 0, not as
     * absent.
     */
    private int status;
    private String msg;
    private int page;
    /**
     * Kept as a String while page is an int, so callers must parse it themselves and handle
     * non-numeric or null text.
     */
    private String total_num;
    /**
     * Null until set; getData returns this same list, so changes a caller makes to it show up
     * here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getPage() {
        return page;
    }

    public int getStatus() {
        return status;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    /**
     * One row of the list; vod_hits is the only numeric field, and every other field is a String
     * that stays null unless set.
     */
    public static class DataBean {

        private String vod_continu;
        private int vod_hits;
        private String vod_id;
        private String vod_name;
        private String vod_pic;
        private String vod_pic_upload;
        private String vod_price;
        private String vod_url_self;

        public String getVod_continu() {
            return vod_continu;
        }

        public int getVod_hits() {
            return vod_hits;
        }

        public String getVod_id() {
            return vod_id;
        }

        public String getVod_name() {
            return vod_name;
        }

        public String getVod_pic() {
            return vod_pic;
        }

        public String getVod_pic_upload() {
            return vod_pic_upload;
        }

        public String getVod_price() {
            return vod_price;
        }

        public String getVod_url_self() {
            return vod_url_self;
        }

        public void setVod_continu(String vod_continu) {
            this.vod_continu = vod_continu;
        }

        public void setVod_hits(int vod_hits) {
            this.vod_hits = vod_hits;
        }

        public void setVod_id(String vod_id) {
            this.vod_id = vod_id;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

        public void setVod_pic(String vod_pic) {
            this.vod_pic = vod_pic;
        }

        public void setVod_pic_upload(String vod_pic_upload) {
            this.vod_pic_upload = vod_pic_upload;
        }

        public void setVod_price(String vod_price) {
            this.vod_price = vod_price;
        }

        public void setVod_url_self(String vod_url_self) {
            this.vod_url_self = vod_url_self;
        }
    }
}
