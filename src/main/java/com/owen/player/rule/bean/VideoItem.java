/*
 * Serializable holder for one playable entry of a video, with string fields, a map of string keys
 * to string values, and a map of string keys to per-key Size objects, all set and read through
 * plain accessors without checks.
 */
package com.owen.player.rule.bean;

import java.io.Serializable;
import java.util.Map;

public class VideoItem implements Serializable {
    private String id;
    private String num;
    private String tiele;
    private String m3u8PlayUrl;
    private Map<String,String> url;
    private Map<String,Size> formatExtra;
    private String link;
    public Map<String, Size> getFormatExtra() {
        return formatExtra;
    }

    public void setFormatExtra(Map<String, Size> formatExtra) {
        this.formatExtra = formatExtra;
    }
    /**
     * Non-static inner class, so each Size is created through a VideoItem instance and keeps a
     * hidden reference to it; serializing a Size therefore also serializes its enclosing item.
     */
    public class Size implements Serializable{
        private Long size;

        public Long getSize() {
            return size;
        }

        public void setSize(Long size) {
            this.size = size;
        }
    }

    public Map<String, String> getUrl() {
        return url;
    }

    public void setUrl(Map<String, String> url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTiele() {
        return tiele;
    }

    public void setTiele(String tiele) {
        this.tiele = tiele;
    }

    public String getM3u8PlayUrl() {
        return m3u8PlayUrl;
    }

    public void setM3u8PlayUrl(String m3u8PlayUrl) {
        this.m3u8PlayUrl = m3u8PlayUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
