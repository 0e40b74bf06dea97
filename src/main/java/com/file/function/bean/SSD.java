/*
 * Holds a paged response: a status code and msg, a data list of DataBean video records, a
 * classifyList of short ClassifyListBean entries, a pages count, and an ext block. The ext block
 * repeats a classify list alongside a PageBean with cur_page, per_page and total. Every class only
 * stores and returns what its setters were given, and int fields read 0 and other fields null
 * until set. The top-level classifyList and ext's classifyList use two separate classes with the
 * same eight fields, so their entries are not interchangeable.
 */
package com.file.function.bean;

import java.util.List;

public class SSD {
    /**
     * Element type is SSD.ClassifyListBean, not ExtBean.ClassifyListBean, even though the two look
     * alike.
     */
    private List<ClassifyListBean> classifyList;
    /**
     * int status that reads 0 when never set, the same as an explicit 0.
     */
    private int code;
    private List<DataBean> data;
    private ExtBean ext;
    private String msg;
    /**
     * Page count kept beside ext.page; this class derives neither from the other, so the two can
     * disagree.
     */
    private int pages;

    public List<ClassifyListBean> getClassifyList() {
        return classifyList;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list directly, which is null when never set, so check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public ExtBean getExt() {
        return ext;
    }

    public String getMsg() {
        return msg;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Stores the caller's list by reference; later changes to it show through getClassifyList.
     */
    public void setClassifyList(List<ClassifyListBean> classifyList) {
        this.classifyList = classifyList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Short video entry: id and type_id are ints that read 0 when unset, while score and year stay
     * Strings and read null.
     */
    public static class ClassifyListBean {
        private int id;
        private String msg;
        private String score;
        private int type_id;
        private String videoCover;
        private String videoName;
        /**
         * A single URL string, where DataBean instead holds a list of URLs.
         */
        private String videoUrl;
        private String year;

        public int getId() {
            return id;
        }

        public String getMsg() {
            return msg;
        }

        public String getScore() {
            return score;
        }

        public int getType_id() {
            return type_id;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getYear() {
            return year;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

    /**
     * Full video record mixing int counters (id, cent, playNum, starId, type_id, videoCommentNum)
     * with Strings. isCare, isLike and finish are text rather than booleans, so callers must
     * compare their string values and handle null.
     */
    public static class DataBean {
        private String brief;
        private String briefContext;
        private int cent;
        /**
         * Text, not a boolean, so it is null until set rather than false.
         */
        private String finish;
        private int id;
        private String imgh;
        private String isCare;
        private String isLike;
        private String msg;
        private int playNum;
        private String score;
        /**
         * starId is an int and starName a String; both are set separately, and nothing keeps them
         * matched.
         */
        private int starId;
        private String starName;
        private String subCategory;
        private String subtitle;
        private String tag;
        private String tags;
        private int type_id;
        private String update_time;
        private int videoCommentNum;
        private String videoCover;
        private String videoName;
        private String vod_class;
        private String year;
        /**
         * Several play URLs as a list, where ClassifyListBean has a single videoUrl.
         */
        private List<String> videoUrls;

        public String getBrief() {
            return brief;
        }

        public String getBriefContext() {
            return briefContext;
        }

        public int getCent() {
            return cent;
        }

        public String getFinish() {
            return finish;
        }

        public int getId() {
            return id;
        }

        public String getImgh() {
            return imgh;
        }

        public String getIsCare() {
            return isCare;
        }

        public String getIsLike() {
            return isLike;
        }

        public String getMsg() {
            return msg;
        }

        public int getPlayNum() {
            return playNum;
        }

        public String getScore() {
            return score;
        }

        public int getStarId() {
            return starId;
        }

        public String getStarName() {
            return starName;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTag() {
            return tag;
        }

        public String getTags() {
            return tags;
        }

        public int getType_id() {
            return type_id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public int getVideoCommentNum() {
            return videoCommentNum;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoName() {
            return videoName;
        }

        /**
         * Returns the stored list itself; null when never set, so guard before taking get(0).
         */
        public List<String> getVideoUrls() {
            return videoUrls;
        }

        public String getVod_class() {
            return vod_class;
        }

        public String getYear() {
            return year;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setBriefContext(String briefContext) {
            this.briefContext = briefContext;
        }

        public void setCent(int cent) {
            this.cent = cent;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgh(String imgh) {
            this.imgh = imgh;
        }

        public void setIsCare(String isCare) {
            this.isCare = isCare;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setPlayNum(int playNum) {
            this.playNum = playNum;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStarId(int starId) {
            this.starId = starId;
        }

        public void setStarName(String starName) {
            this.starName = starName;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setVideoCommentNum(int videoCommentNum) {
            this.videoCommentNum = videoCommentNum;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoUrls(List<String> videoUrls) {
            this.videoUrls = videoUrls;
        }

        public void setVod_class(String vod_class) {
            this.vod_class = vod_class;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

    /**
     * ext block: a second classify list plus the paging counters.
     */
    public static class ExtBean {
        private List<ClassifyListBean> classifyList;
        /**
         * Null until setPage runs, so getExt().getPage().getTotal() can fail at either step.
         */
        private PageBean page;

        public List<ClassifyListBean> getClassifyList() {
            return classifyList;
        }

        public PageBean getPage() {
            return page;
        }

        public void setClassifyList(List<ClassifyListBean> classifyList) {
            this.classifyList = classifyList;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        /**
         * Same field names and types as SSD.ClassifyListBean but a distinct nested class, so
         * moving entries between the two lists means copying field by field.
         */
        public static class ClassifyListBean {
            private int id;
            private String msg;
            private String score;
            private int type_id;
            private String videoCover;
            private String videoName;
            private String videoUrl;
            private String year;

            public int getId() {
                return id;
            }

            public String getMsg() {
                return msg;
            }

            public String getScore() {
                return score;
            }

            public int getType_id() {
                return type_id;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public String getVideoName() {
                return videoName;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getYear() {
                return year;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public void setVideoCover(String videoCover) {
                this.videoCover = videoCover;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public void setYear(String year) {
                this.year = year;
            }
        }

        /**
         * Paging counters, all ints reading 0 when unset. A caller dividing total by per_page must
         * guard against per_page being 0, since integer division by zero throws
         * ArithmeticException.
         */
        public static class PageBean {
            private int cur_page;
            private int per_page;
            private int total;

            public int getCur_page() {
                return cur_page;
            }

            public int getPer_page() {
                return per_page;
            }

            public int getTotal() {
                return total;
            }

            public void setCur_page(int cur_page) {
                this.cur_page = cur_page;
            }

            public void setPer_page(int per_page) {
                this.per_page = per_page;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }
}
