/*
 * Holds a nested result tree with two branches: czList, a CzListBean whose cData is one category
 * header carrying its own ListBean entries and whose zData is a list of ZDataBean topic records,
 * and list, a flat list of ListBeanX video records. Every class here only stores and returns
 * values, with nothing validated, defaulted or derived. So each String and List field stays null
 * until its setter runs, and the booleans and pid start as false and 0. Getters return the stored
 * lists themselves, so callers share them and can change them.
 */
package com.file.function.bean;

import java.util.List;

public class NanguaDecode {

    /**
     * Branch holding the category header and the topic list; it is null until setCzList runs, so
     * reaching getCzList().getCData() on a fresh object throws NullPointerException.
     */
    private CzListBean czList;
    /**
     * Flat record list, typed ListBeanX, a different class from the ListBean list inside
     * CzListBean.CDataBean even though both carry vod_id, t_id, d_total, vod_continu and is_end.
     */
    private List<ListBeanX> list;

    public CzListBean getCzList() {
        return czList;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public List<ListBeanX> getList() {
        return list;
    }

    public void setCzList(CzListBean czList) {
        this.czList = czList;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to that list show
     * through getList.
     */
    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    /**
     * One entry of the top-level list. Every field except is_collect and is_end is a String, so
     * ids, counts, years and d_play_num are text, and a caller needing a number must parse it and
     * handle null or non-numeric text.
     */
    public static class ListBeanX {
        private String collect_id;
        private String d_play_num;
        private String d_total;
        /**
         * Primitive flag that reads false until setIs_collect runs, so "never set" and "set to
         * false" look the same.
         */
        private boolean is_collect;
        private String t_id;
        private String vod_actor;
        private String vod_addtime;
        private String vod_area;
        private String vod_continu;
        private String vod_director;
        private String vod_douban_name;
        private String vod_id;
        private String vod_name;
        private String vod_pic;
        private String vod_scroe;
        private String vod_year;
        /**
         * Declared after the String fields but accessed like is_collect: both flags read false
         * until set.
         */
        private boolean is_end;

        public String getCollect_id() {
            return collect_id;
        }

        public String getD_play_num() {
            return d_play_num;
        }

        public String getD_total() {
            return d_total;
        }

        public String getT_id() {
            return t_id;
        }

        public String getVod_actor() {
            return vod_actor;
        }

        public String getVod_addtime() {
            return vod_addtime;
        }

        public String getVod_area() {
            return vod_area;
        }

        public String getVod_continu() {
            return vod_continu;
        }

        public String getVod_director() {
            return vod_director;
        }

        public String getVod_douban_name() {
            return vod_douban_name;
        }

        public String getVod_id() {
            return vod_id;
        }

        public String getVod_name() {
            return vod_name;
        }

        public String getVod_pic() {
            return vod_pic;
        }

        public String getVod_scroe() {
            return vod_scroe;
        }

        public String getVod_year() {
            return vod_year;
        }

        /**
         * The boolean getters add the is prefix on top of the field's own is_ prefix, giving
         * isIs_collect and isIs_end, while the setters are setIs_collect and setIs_end.
         */
        public boolean isIs_collect() {
            return is_collect;
        }

        public boolean isIs_end() {
            return is_end;
        }

        public void setCollect_id(String collect_id) {
            this.collect_id = collect_id;
        }

        public void setD_play_num(String d_play_num) {
            this.d_play_num = d_play_num;
        }

        public void setD_total(String d_total) {
            this.d_total = d_total;
        }

        public void setIs_collect(boolean is_collect) {
            this.is_collect = is_collect;
        }

        public void setIs_end(boolean is_end) {
            this.is_end = is_end;
        }

        public void setT_id(String t_id) {
            this.t_id = t_id;
        }

        public void setVod_actor(String vod_actor) {
            this.vod_actor = vod_actor;
        }

        public void setVod_addtime(String vod_addtime) {
            this.vod_addtime = vod_addtime;
        }

        public void setVod_area(String vod_area) {
            this.vod_area = vod_area;
        }

        public void setVod_continu(String vod_continu) {
            this.vod_continu = vod_continu;
        }

        public void setVod_director(String vod_director) {
            this.vod_director = vod_director;
        }

        public void setVod_douban_name(String vod_douban_name) {
            this.vod_douban_name = vod_douban_name;
        }

        public void setVod_id(String vod_id) {
            this.vod_id = vod_id;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

        public void setVod_pic(String vod_pic) {
            this.vod_pic = vod_pic;
        }

        public void setVod_scroe(String vod_scroe) {
            this.vod_scroe = vod_scroe;
        }

        public void setVod_year(String vod_year) {
            this.vod_year = vod_year;
        }
    }

    /**
     * Second branch of the root. cData is one header object and zData a list, and either may be
     * null without the other.
     */
    public static class CzListBean {
        private CDataBean cData;
        private List<ZDataBean> zData;

        public CDataBean getCData() {
            return cData;
        }

        /**
         * Returns the stored topic list directly; it is null when never set, so check before
         * iterating.
         */
        public List<ZDataBean> getZData() {
            return zData;
        }

        public void setCData(CDataBean cData) {
            this.cData = cData;
        }

        public void setZData(List<ZDataBean> zData) {
            this.zData = zData;
        }

        /**
         * Topic record held in zData. All eight fields are Strings, including id, order_num and
         * zt_num, so sorting by order_num needs parsing first: compared as text, "10" sorts before
         * "9".
         */
        public static class ZDataBean {
            private String addtime;
            private String id;
            private String order_num;
            private String zt_content;
            private String zt_f_pic;
            private String zt_num;
            private String zt_pic;
            private String zt_title;

            public String getAddtime() {
                return addtime;
            }

            public String getId() {
                return id;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getZt_content() {
                return zt_content;
            }

            public String getZt_f_pic() {
                return zt_f_pic;
            }

            public String getZt_num() {
                return zt_num;
            }

            public String getZt_pic() {
                return zt_pic;
            }

            public String getZt_title() {
                return zt_title;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }

            public void setZt_content(String zt_content) {
                this.zt_content = zt_content;
            }

            public void setZt_f_pic(String zt_f_pic) {
                this.zt_f_pic = zt_f_pic;
            }

            public void setZt_num(String zt_num) {
                this.zt_num = zt_num;
            }

            public void setZt_pic(String zt_pic) {
                this.zt_pic = zt_pic;
            }

            public void setZt_title(String zt_title) {
                this.zt_title = zt_title;
            }
        }

        /**
         * Header of the czList branch. pid is its only int and reads 0 when unset, while parent_id
         * is a String, so matching it against a ListBean's parent_id is a string comparison.
         */
        public static class CDataBean {
            private String parent_id;
            private int pid;
            private String tag;
            private String type;
            private String type_pic;
            /**
             * Entries under this header, typed ListBean, not the top-level ListBeanX, so the two
             * lists can't be mixed without copying fields.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public String getParent_id() {
                return parent_id;
            }

            /**
             * Returns 0 both when pid was set to 0 and when it was never set; the two cases cannot
             * be told apart.
             */
            public int getPid() {
                return pid;
            }

            public String getTag() {
                return tag;
            }

            public String getType() {
                return type;
            }

            public String getType_pic() {
                return type_pic;
            }

            /**
             * Stores the caller's list by reference, as the other list setters do.
             */
            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setType_pic(String type_pic) {
                this.type_pic = type_pic;
            }

            /**
             * Entry under the header. It has c_name, c_pic and cf_name where ListBeanX has
             * vod_name and vod_pic, and its score field is vod_douban_score.
             */
            public static class ListBean {
                private String c_name;
                private String c_pic;
                private String cf_name;
                private String d_total;
                /**
                 * Primitive flag, false until setIs_end runs.
                 */
                private boolean is_end;
                private String parent_id;
                private String t_id;
                private String vod_continu;
                /**
                 * Kept as text like every other value here; parse it before any numeric
                 * comparison.
                 */
                private String vod_douban_score;
                private String vod_id;

                public String getC_name() {
                    return c_name;
                }

                public String getC_pic() {
                    return c_pic;
                }

                public String getCf_name() {
                    return cf_name;
                }

                public String getD_total() {
                    return d_total;
                }

                public String getParent_id() {
                    return parent_id;
                }

                public String getT_id() {
                    return t_id;
                }

                public String getVod_continu() {
                    return vod_continu;
                }

                public String getVod_douban_score() {
                    return vod_douban_score;
                }

                public String getVod_id() {
                    return vod_id;
                }

                /**
                 * Boolean getter named isIs_end, matching the pattern used in ListBeanX.
                 */
                public boolean isIs_end() {
                    return is_end;
                }

                public void setC_name(String c_name) {
                    this.c_name = c_name;
                }

                public void setC_pic(String c_pic) {
                    this.c_pic = c_pic;
                }

                public void setCf_name(String cf_name) {
                    this.cf_name = cf_name;
                }

                public void setD_total(String d_total) {
                    this.d_total = d_total;
                }

                public void setIs_end(boolean is_end) {
                    this.is_end = is_end;
                }

                public void setParent_id(String parent_id) {
                    this.parent_id = parent_id;
                }

                public void setT_id(String t_id) {
                    this.t_id = t_id;
                }

                public void setVod_continu(String vod_continu) {
                    this.vod_continu = vod_continu;
                }

                public void setVod_douban_score(String vod_douban_score) {
                    this.vod_douban_score = vod_douban_score;
                }

                public void setVod_id(String vod_id) {
                    this.vod_id = vod_id;
                }
            }
        }
    }
}
