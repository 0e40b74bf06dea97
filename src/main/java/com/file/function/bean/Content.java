/*
 * Models one home page as a tree: Content holds rows, each row holds a layout code, an optional
 * title and its widgets, and each widget holds what one tile shows. CategoryFragment.addRow turns
 * each row into a ListRow and picks the row's presenter by its content code. Every level is
 * Serializable, so the whole tree can be serialized in one piece.
 */
package com.file.function.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of home content, read from a tab's JSON asset or built by ContentBuilder: rows
 * (data) of widgets, each row laid out by its contentCode.
 */
public class Content implements Serializable {
    /**
     * Stays null until it is set or filled from the JSON.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Picks the row presenter in CategoryFragment.addRow: 100 gives WidgetLargePresenter and
         * 106 gives WidgetPosterPresenter, while any code it does not list is handed to
         * ContentFragment.addRow.
         */
        private int contentCode;
        private String title;
        /**
         * When false, the row gets no header even if title is set.
         */
        private boolean showTitle;
        /**
         * For the codes CategoryFragment lays out itself, a null list makes it skip the row.
         */
        private List<WidgetsBean> widgets;

        public int getContentCode() {
            return contentCode;
        }

        public void setContentCode(int contentCode) {
            this.contentCode = contentCode;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean getShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public List<WidgetsBean> getWidgets() {
            return widgets;
        }

        public void setWidgets(List<WidgetsBean> widgets) {
            this.widgets = widgets;
        }

        public static class WidgetsBean implements Serializable {
            private int id;
            private String name;
            private String url;
            /**
             * A String, unlike the row's int contentCode.
             */
            private String contentCode;
            private String desc;
            private String lable;
            private boolean bigPic;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setContentCode(String contentCode) {
                this.contentCode = contentCode;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setLable(String lable) {
                this.lable = lable;
            }

            public boolean isBigPic() {
                return bigPic;
            }
        }
    }
}
