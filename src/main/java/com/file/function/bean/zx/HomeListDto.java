/*
 * Maps the answer's subjects list; each subject keeps title, cover, rate and id as strings, with
 * getters only.
 */
package com.file.function.bean.zx;

import java.util.List;

/**
 * Douban j/search_subjects answer.
 */
public class HomeListDto {
    private List<SubjectsBean> subjects;

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public static class SubjectsBean {
        private String title;
        private String cover;
        private String rate;
        /**
         * id is a String here, so it is kept as text rather than parsed.
         */
        private String id;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getRate() {
            return rate;
        }

        public String getId() {
            return id;
        }
    }
}
