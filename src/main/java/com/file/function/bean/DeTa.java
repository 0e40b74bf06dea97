/*
 * Maps the play list answer as nested beans: data holds the episodes, each episode holds its play
 * URLs, and each play URL carries its playfrom, its address and a title. Only getters are given,
 * so values come in only through the parsed answer.
 */
package com.file.function.bean;

import java.util.List;

/**
 * Play list answer of api.php/provide/videoPlaylist: the episodes, each with one play URL per
 * source.
 */
public class DeTa {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<EpisodesBean> episodes;

        public List<EpisodesBean> getEpisodes() {
            return episodes;
        }

        public static class EpisodesBean {
            private List<PlayurlsBean> playurls;

            public List<PlayurlsBean> getPlayurls() {
                return playurls;
            }

            public static class PlayurlsBean {
                /**
                 * Source of this URL; one episode holds one entry per source.
                 */
                private String playfrom;
                private String playurl;
                private String title;

                public String getPlayfrom() {
                    return playfrom;
                }

                public String getPlayurl() {
                    return playurl;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
