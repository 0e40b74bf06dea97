/*
 * Carries one title's playback record: poster, title, the current item and the play list as JSON
 * text, position, progress, duration and descriptive strings. Outside this class, instances come
 * only through the nested Builder. Its build passes the builder to a private constructor that
 * copies each builder field once, so later builder changes do not reach an object already built.
 * Most fields have setters after building, but voJson, downTitleList, updateTag and movResUrl can
 * only be read, so they must be given to the Builder.
 */
package com.owen.player.info;

import java.io.Serializable;

public class OnlineMovieInfo implements Serializable {
    private String posterUrl;

    /**
     * Returns a fresh Builder with every field null or zero; each call starts from scratch and
     * shares nothing with earlier builders.
     */
    public static Builder builder() {
        return new Builder();
    }

    private String title;
    /**
     * 当前播放的vo对象的json
     */
    private String voJson;
    /**
     * 播放列表的json
     */
    private String playUrlList;

    private String md5Id;

    private int index;

    private int resType;
    private String classType;

    //****************************** 影片播放 *****************************//
    private String playUrl;
    /**
     * Read and written without any range check, so nothing here keeps it within duration.
     */
    private long progress;
    private long duration;

    //****************************** 详细信息和介绍 *****************************//
    private String desc;
    private String downTitleList;
    private String exitTime;
    private String updateTag;
    private String movResUrl;

    /**
     * Copies all sixteen builder fields; any field the caller never set arrives as null or zero.
     */
    private OnlineMovieInfo(Builder builder) {
        posterUrl = builder.posterUrl;
        title = builder.title;
        voJson = builder.voJson;
        playUrlList = builder.playUrlList;
        md5Id = builder.md5Id;
        index = builder.index;
        this.resType = builder.resType;
        classType = builder.classType;
        playUrl = builder.playUrl;
        progress = builder.progress;
        duration = builder.duration;
        desc = builder.desc;
        downTitleList = builder.downTitleList;
        exitTime = builder.exitTime;
        updateTag = builder.updateTag;
        movResUrl = builder.movResUrl;
    }

    public String getClassType() {
        return classType;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownTitleList() {
        return downTitleList;
    }

    public long getDuration() {
        return duration;
    }

    public String getExitTime() {
        return exitTime;
    }

    public int getIndex() {
        return index;
    }

    public String getMd5Id() {
        return md5Id;
    }

    public String getMovResUrl() {
        return movResUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPlayUrlList() {
        return playUrlList;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public long getProgress() {
        return progress;
    }

    public int getResType() {
        return resType;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTag() {
        return updateTag;
    }

    public String getVoJson() {
        return voJson;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMd5Id(String md5Id) {
        this.md5Id = md5Id;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlayUrlList(String playUrlList) {
        this.playUrlList = playUrlList;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Mutable, reusable builder: every setter returns this for chaining, and build may be called
     * again and again, each time giving a new object from the current values. voJson and movResUrl
     * are also public fields, so callers can assign them directly without the chained methods.
     */
    public static class Builder {
        private String posterUrl;
        private String title;
        public String voJson;
        private String playUrlList;
        private String md5Id;
        private int index;
        private int resType;
        private String classType;
        private String playUrl;
        private long progress;
        private long duration;
        private String desc;
        private String downTitleList;
        private String exitTime;
        private String updateTag;
        public String movResUrl;

        /**
         * Hands this builder to the private constructor, which reads its fields at this moment.
         */
        public OnlineMovieInfo build() {
            return new OnlineMovieInfo(this);
        }

        public Builder classType(String val) {
            classType = val;
            return this;
        }

        public Builder desc(String val) {
            desc = val;
            return this;
        }

        public Builder downTitleList(String val) {
            downTitleList = val;
            return this;
        }

        public Builder duration(long val) {
            duration = val;
            return this;
        }

        public Builder exitTime(String val) {
            exitTime = val;
            return this;
        }

        public Builder index(int val) {
            index = val;
            return this;
        }

        public Builder md5Id(String val) {
            md5Id = val;
            return this;
        }

        public Builder playUrl(String val) {
            playUrl = val;
            return this;
        }

        public Builder playUrlList(String val) {
            playUrlList = val;
            return this;
        }

        public Builder posterUrl(String val) {
            posterUrl = val;
            return this;
        }

        public Builder progress(long val) {
            progress = val;
            return this;
        }

        public Builder resType(int val) {
            resType = val;
            return this;
        }

        /**
         * Fills movResUrl; the method name differs from both the field and the getter
         * getMovResUrl.
         */
        public Builder resUrl(String val) {
            movResUrl = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder updateTag(String val) {
            updateTag = val;
            return this;
        }

        /**
         * Sets the same public field that callers may also assign directly.
         */
        public Builder voJson(String val) {
            voJson = val;
            return this;
        }
    }
}
