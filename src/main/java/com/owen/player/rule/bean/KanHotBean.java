/*
 * Holds one page of a listing: total, current page and page count as Strings, plus a list of
 * DataBean entries, each with an id, title, cover, score, numeric flags and lists of area, actor
 * and moviecat strings. Values are only stored and returned, with no parsing or checks.
 */
package com.owen.player.rule.bean;

import java.util.List;

public class KanHotBean {

    /**
     * Paging counters are Strings, so comparing curPage with totalPage needs numeric parsing;
     * compared as text, "10" sorts before "9".
     */
    private String total;
    private String curPage;
    private String totalPage;
    private List<DataBean> data;

    public String getCurPage() {
        return curPage;
    }

    /**
     * Returns the held list itself, or null if never set; callers iterating it should check for
     * null.
     */
    public List<DataBean> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * finish, render and cat are ints that default to 0 when unset, while score and year stay
     * text.
     */
    public static class DataBean {

        private String id;
        private String title;
        private String upinfo;
        private String cover;
        /**
         * Text, so sorting or averaging scores needs a numeric parse that may fail on empty or
         * non-numeric values.
         */
        private String score;
        private int finish;
        private int render;
        private String year;
        private String epiname;
        private String word;
        private String comment;
        private int cat;
        /**
         * Each of these three lists is null until set and is returned and stored by reference, not
         * copied.
         */
        private List<String> area;
        private List<String> actor;
        private List<String> moviecat;

        public List<String> getActor() {
            return actor;
        }

        public List<String> getArea() {
            return area;
        }

        public int getCat() {
            return cat;
        }

        public String getComment() {
            return comment;
        }

        public String getCover() {
            return cover;
        }

        public String getEpiname() {
            return epiname;
        }

        public int getFinish() {
            return finish;
        }

        /**
         * A String, so identifiers with leading zeros or non-digits are kept as given.
         */
        public String getId() {
            return id;
        }

        public List<String> getMoviecat() {
            return moviecat;
        }

        public int getRender() {
            return render;
        }

        public String getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public String getUpinfo() {
            return upinfo;
        }

        public String getWord() {
            return word;
        }

        public String getYear() {
            return year;
        }

        /**
         * Stores the caller's list directly, so later changes to that list also change this entry.
         */
        public void setActor(List<String> actor) {
            this.actor = actor;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setCat(int cat) {
            this.cat = cat;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setEpiname(String epiname) {
            this.epiname = epiname;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMoviecat(List<String> moviecat) {
            this.moviecat = moviecat;
        }

        public void setRender(int render) {
            this.render = render;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpinfo(String upinfo) {
            this.upinfo = upinfo;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
