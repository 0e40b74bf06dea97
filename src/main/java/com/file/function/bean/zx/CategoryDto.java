/*
 * Maps the answer's data list; each item keeps rate, title and cover as strings, so a rating must
 * be parsed before any numeric use.
 */
package com.file.function.bean.zx;

import java.util.List;

/**
 * Douban j/new_search_subjects answer.
 */
public class CategoryDto {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String rate;
        private String title;
        private String cover;

        public String getRate() {
            return rate;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }
    }
}
