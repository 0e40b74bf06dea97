/*
 * Plain tree of nested objects with no Room annotations. The top level holds an int Code, a String
 * Msg and a DataBean. DataBean in turn holds a string, an ad settings object, a versioned rule
 * list, a list of named URLs and a list of filter strings. If a mapper that matches field names
 * fills it, renaming a field changes which key that field receives.
 */
package com.owen.player.room.data;

import java.util.List;

public class ResNewDto {

    /**
     * Capitalised names are kept as they stand. Each setter's parameter has the same name, so the
     * this. prefix is what writes the field.
     */
    private int Code;
    private String Msg;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Declared static, so instances can be created without an enclosing ResNewDto object, as
     * reflection-based mappers need.
     */
    public static class DataBean {

        private String s_k;
        /**
         * Nested objects and lists stay null until set, so callers of getAd_config, getRuleObj,
         * getResUrl and getFilter must handle null.
         */
        private AdConfigBean ad_config;
        private RuleObjBean ruleObj;
        private List<ResUrlBean> resUrl;
        private List<String> filter;

        public String getS_k() {
            return s_k;
        }

        public void setS_k(String s_k) {
            this.s_k = s_k;
        }

        public AdConfigBean getAd_config() {
            return ad_config;
        }

        public void setAd_config(AdConfigBean ad_config) {
            this.ad_config = ad_config;
        }

        public RuleObjBean getRuleObj() {
            return ruleObj;
        }

        public void setRuleObj(RuleObjBean ruleObj) {
            this.ruleObj = ruleObj;
        }

        public List<ResUrlBean> getResUrl() {
            return resUrl;
        }

        public void setResUrl(List<ResUrlBean> resUrl) {
            this.resUrl = resUrl;
        }

        public List<String> getFilter() {
            return filter;
        }

        public void setFilter(List<String> filter) {
            this.filter = filter;
        }

        /**
         * Holds an int show_pol and a list of image strings. When unset, show_pol is 0 and adimg
         * is null.
         */
        public static class AdConfigBean {

            private int show_pol;
            private List<String> adimg;

            public int getShow_pol() {
                return show_pol;
            }

            public void setShow_pol(int show_pol) {
                this.show_pol = show_pol;
            }

            public List<String> getAdimg() {
                return adimg;
            }

            public void setAdimg(List<String> adimg) {
                this.adimg = adimg;
            }
        }

        /**
         * Pairs the rule list with an int version. Nothing here compares versions or checks them
         * against the rules.
         */
        public static class RuleObjBean {

            private int version;
            private List<RuleBean> rule;

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public List<RuleBean> getRule() {
                return rule;
            }

            public void setRule(List<RuleBean> rule) {
                this.rule = rule;
            }

            /**
             * One rule: a name, an int level, the open and enable flags, and the text rule_str.
             * Unset flags are false and an unset level is 0.
             */
            public static class RuleBean {

                private String name;
                private int level;
                private boolean open;
                private boolean enable;
                private String rule_str;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                /**
                 * The boolean getters use the is prefix, following JavaBean naming for open and
                 * enable.
                 */
                public boolean isOpen() {
                    return open;
                }

                public void setOpen(boolean open) {
                    this.open = open;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public String getRule_str() {
                    return rule_str;
                }

                public void setRule_str(String rule_str) {
                    this.rule_str = rule_str;
                }
            }
        }

        /**
         * One named entry with a url and a desc text. All three are null until set.
         */
        public static class ResUrlBean {

            private String name;
            private String url;
            private String desc;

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

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
