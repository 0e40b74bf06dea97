/*
 * Holds the home title row as a list of tabs, each with name, tabCode, category, tagName and path
 * strings, all read-only and null when absent from the JSON.
 */
package com.file.function.bean;

import java.util.List;

/**
 * The home title row, read from the MyTitle.json asset: one entry per tab.
 */
public class Title {
    /**
     * Null if the asset has no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String tabCode;
        private String category;
        private String tagName;
        private String path;

        public String getName() {
            return name;
        }

        public String getTabCode() {
            return tabCode;
        }

        public String getCategory() {
            return category;
        }

        public String getTagName() {
            return tagName;
        }

        public String getPath() {
            return path;
        }
    }
}
