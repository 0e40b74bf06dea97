/*
 * Maps the answer's two nested data levels down to the word list, where each entry holds one
 * keyword; a keyword is reached through getData().getData().getWord().
 */
package com.file.function.bean.zx;

import java.util.List;

/**
 * 360kan search.hotword answer: data.data.word holds the keywords.
 */
public class HotWordDto {
    /**
     * Any level missing from the answer leaves its getter returning null.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<WordBean> word;

            public List<WordBean> getWord() {
                return word;
            }

            public static class WordBean {
                private String keyword;

                public String getKeyword() {
                    return keyword;
                }
            }
        }
    }
}
