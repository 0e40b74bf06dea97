/*
 * Holds the decrypted parse-line list as one ObjBean per line. Each entry has an enable flag, its
 * from, kwd, parse and name strings, and its ua, refer and method values. There are getters only,
 * so entries are read exactly as parsed.
 */
package com.file.function.bean;

import java.util.List;

/**
 * The decrypted parse-line list: one entry per parse line.
 */
public class ParseLineList {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * If left unset, enable is false and method is 0.
         */
        private boolean enable;
        private String from;
        private String kwd;
        private String parse;
        private String name;
        private String ua;
        private String refer;
        private int method;

        public boolean isEnable() {
            return enable;
        }

        public String getFrom() {
            return from;
        }

        public String getKwd() {
            return kwd;
        }

        public String getParse() {
            return parse;
        }

        public String getName() {
            return name;
        }

        public String getUa() {
            return ua;
        }

        public String getRefer() {
            return refer;
        }

        public int getMethod() {
            return method;
        }
    }
}
