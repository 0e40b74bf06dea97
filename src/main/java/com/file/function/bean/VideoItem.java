/*
 * Holds one playable item. id, link, tiele, num and m3u8PlayUrl are Strings, url maps String to
 * String, and formatExtra maps keys to Size objects wrapping a Long. It implements Serializable,
 * so Java serialization of an instance succeeds only if both maps and every value in them are
 * serializable.
 */
package com.file.function.bean;

import java.io.Serializable;
import java.util.Map;

public class VideoItem implements Serializable {

    private String id;
    private Map<String, String> url;
    private String link;
    private String tiele;
    private String num;
    private String m3u8PlayUrl;
    private Map<String, Size> formatExtra;

    public Map<String, Size> getFormatExtra() {
        return formatExtra;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getM3u8PlayUrl() {
        return m3u8PlayUrl;
    }

    public String getNum() {
        return num;
    }

    public String getTiele() {
        return tiele;
    }

    public Map<String, String> getUrl() {
        return url;
    }

    public void setFormatExtra(Map<String, Size> formatExtra) {
        this.formatExtra = formatExtra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setM3u8PlayUrl(String m3u8PlayUrl) {
        this.m3u8PlayUrl = m3u8PlayUrl;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTiele(String tiele) {
        this.tiele = tiele;
    }

    public void setUrl(Map<String, String> url) {
        this.url = url;
    }

    /**
     * Inner, not static, class. Each Size holds a reference to the VideoItem it was created from
     * and can only be built through one, and serializing a Size also serializes that enclosing
     * item.
     */
    public class Size implements Serializable{
        /**
         * Boxed Long, so getSize returns null when unset, and unboxing that into a long throws
         * NullPointerException.
         */
        private Long size;

        public Long getSize() {
            return size;
        }

        public void setSize(Long size) {
            this.size = size;
        }
    }
}
