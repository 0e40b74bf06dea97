/*
 * Wraps one DataBean with an int error code; the nested bean carries a category number and string
 * fields such as title, episode, from and the two skip times.
 */
package com.owen.player.rule.bean;

public class KPlay {

    private DataBean data;
    /**
     * Defaults to 0 when never set, which a reader cannot tell apart from an explicit 0.
     */
    private int error;

    /**
     * Returns null when no data was set, so callers should check it before reading nested fields.
     */
    public DataBean getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(int error) {
        this.error = error;
    }

    /**
     * Fields stay null, or 0 for cat, until set; skip times are kept as Strings, so any arithmetic
     * on them needs parsing first.
     */
    public static class DataBean {

        private int cat;
        private String endSkiptime;
        private String episode;
        private String from;
        private String startSkiptime;
        private String title;
        private String xstm;

        public int getCat() {
            return cat;
        }

        public String getEndSkiptime() {
            return endSkiptime;
        }

        public String getEpisode() {
            return episode;
        }

        public String getFrom() {
            return from;
        }

        public String getStartSkiptime() {
            return startSkiptime;
        }

        public String getTitle() {
            return title;
        }

        public String getXstm() {
            return xstm;
        }

        public void setCat(int cat) {
            this.cat = cat;
        }

        public void setEndSkiptime(String endSkiptime) {
            this.endSkiptime = endSkiptime;
        }

        public void setEpisode(String episode) {
            this.episode = episode;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setStartSkiptime(String startSkiptime) {
            this.startSkiptime = startSkiptime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setXstm(String xstm) {
            this.xstm = xstm;
        }
    }
}
