/*
 * Holds a response envelope: an int Code, a Msg string, and a DataBean carrying an int version, an
 * AdConfigBean with a single show_type int, and a list of RuleBean entries, each with a name, a
 * rule_str and two flags, enable and open. Every class only stores and returns values, and ints
 * and booleans read 0 and false until set.
 */
package com.file.function.bean;

import java.util.List;

public class RuleRsponse {

    /**
     * Fields start with capitals while the setter parameters are lowercase, so the setters assign
     * without this.
     */
    private int Code;
    private String Msg;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public String getMsg() {
        return Msg;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public static class DataBean {
        private AdConfigBean ad_config;
        private int version;
        private List<RuleBean> rule;

        public AdConfigBean getAd_config() {
            return ad_config;
        }

        /**
         * Returns the stored rule list itself; null when never set.
         */
        public List<RuleBean> getRule() {
            return rule;
        }

        public int getVersion() {
            return version;
        }

        public void setAd_config(AdConfigBean ad_config) {
            this.ad_config = ad_config;
        }

        public void setRule(List<RuleBean> rule) {
            this.rule = rule;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public static class AdConfigBean {
            private int show_type;

            public int getShow_type() {
                return show_type;
            }

            public void setShow_type(int show_type) {
                this.show_type = show_type;
            }
        }

        /**
         * enable and open are separate booleans, both false until set, and nothing here ties one
         * to the other.
         */
        public static class RuleBean {
            private String name;
            private boolean enable;
            private boolean open;
            private String rule_str;

            public String getName() {
                return name;
            }

            public String getRule_str() {
                return rule_str;
            }

            public boolean isEnable() {
                return enable;
            }

            public boolean isOpen() {
                return open;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            public void setRule_str(String rule_str) {
                this.rule_str = rule_str;
            }
        }
    }
}
