/*
 * Gson target for the episode list answer. Each AllepisodeBean holds one episode's name and url,
 * in the order of the JSON array.
 */
package com.owen.player.rule.bean;

import java.util.List;

/**
 * 360kan episode.multi answer (the part under the top-level "data"): {error, data:{allepisode:
 * [{name, url}]}}.
 */
public class ShowBean {
    /**
     * Gson leaves error at 0 and data at null when they are absent, so check data and
     * getAllepisode for null before iterating.
     */
    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AllepisodeBean> allepisode;

        public List<AllepisodeBean> getAllepisode() {
            return allepisode;
        }

        public static class AllepisodeBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
