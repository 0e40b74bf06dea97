/*
 * Maps the answer down to data.suglist, where each entry holds one suggested word;
 * getData().getSuglist() yields the list, and either level is null when absent.
 */
package com.file.function.bean.zx;

import java.util.List;

/**
 * 360kan suggest.php?ac=richsug answer: data.suglist holds the suggested words.
 */
public class SuggestDto {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SuglistBean> suglist;

        public List<SuglistBean> getSuglist() {
            return suglist;
        }

        public static class SuglistBean {
            private String word;

            public String getWord() {
                return word;
            }
        }
    }
}
