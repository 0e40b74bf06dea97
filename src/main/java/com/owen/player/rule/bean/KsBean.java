/*
 * A plain data holder: a tree of mutable objects, each with private fields and paired getters and
 * setters, with no other logic anywhere in the tree. KsBean sits at the root and holds one
 * DataBean plus an int. DataBean holds scalar fields, string lists and nested records (RptBean,
 * ShareDataBean, StatQueryBean, SitesBean with its QualityBean, BlocksBean with BlockItemsBean),
 * each with further scalars and lists. Every setter stores the given reference or value unchecked,
 * and every getter hands back exactly what is stored. No method depends on another having been
 * called first, and nothing is ever copied, validated or defaulted beyond Java's own zero and
 * null.
 */
package com.owen.player.rule.bean;

import java.util.List;

/**
 * Root of the tree. No constructor is declared, so Java supplies a public no-argument one, and a
 * fresh instance has data null and error 0 until the setters run.
 */
public class KsBean {

    /**
     * Stays null until setData is called, so callers walking down to the nested records must check
     * it before calling any DataBean getter.
     */
    private DataBean data;
    /**
     * A primitive int defaults to 0, so an instance whose error was never set cannot be told apart
     * from one explicitly set to 0.
     */
    private int error;

    public DataBean getData() {
        // Returns the same DataBean reference that was stored, so changes made through it are
        // visible to every holder of this KsBean.
        return data;
    }

    public int getError() {
        return error;
    }

    public void setData(DataBean data) {
        // Stores the reference as given, with no null check and no copy; passing null simply
        // clears the field.
        this.data = data;
    }

    public void setError(int error) {
        // Any int is accepted; the code defines no allowed range or meaning for particular values.
        this.error = error;
    }

    /**
     * Declared static, so instances can be created without any enclosing KsBean, for example by
     * reflective instantiation through the implicit no-argument constructor; a non-static inner
     * class would need an outer instance.
     */
    public static class DataBean {

        /**
         * The string-list fields start as null rather than as empty lists, so a missing list and
         * an empty list are different states to anyone reading them.
         */
        private List<String> actor;
        private List<String> area;
        private List<BlocksBean> blocks;
        /**
         * Independent of the cat fields in BlocksBean and BlockItemsBean; nothing in the code
         * keeps these values consistent with each other.
         */
        private int cat;
        private String cover;
        private String desc;
        private List<String> director;
        private String doubanComment;
        private String doubanUrl;
        /**
         * The wildcard element type means the stored elements carry no compile-time type, so any
         * reader must cast each element and risks a ClassCastException if the guess is wrong.
         */
        private List<?> downloadSites;
        /**
         * Held as an int, not a boolean, and no setter restricts it to particular values.
         */
        private int finish;
        private String id;
        private String lasttitle;
        private String playcount;
        private String pure;
        /**
         * Another wildcard list; as with downloadSites, its contents can only be used after a
         * runtime cast.
         */
        private List<?> qvodPlaylink;
        private String rankdesc;
        /**
         * The type here resolves to DataBean.RptBean, the five-field class declared below, not to
         * the RptBean classes nested inside BlocksBean or BlockItemsBean, which have the same
         * simple name but different fields.
         */
        private RptBean rpt;
        /**
         * Kept as a String, as are playcount, total and year, so any arithmetic on these values
         * first needs a parse step that can fail on text that is not a number.
         */
        private String score;
        private ShareDataBean shareData;
        /**
         * Each SitesBean carries its own list of QualityBean entries, so this field is the entry
         * point for a two-level list.
         */
        private List<SitesBean> sites;
        /**
         * The underscore in the name is kept as written, and the accessors repeat it
         * (getStat_query, setStat_query); renaming the field changes the name that anything
         * inspecting fields by reflection would see.
         */
        private StatQueryBean stat_query;
        private String title;
        private String total;
        private List<String> tvStation;
        private List<String> type;
        private String updateStatus;
        /**
         * Has no link to the SitesBean upinfo field of the same name; the two are stored and read
         * separately.
         */
        private String upinfo;
        private String vcover;
        private String word;
        private String year;

        public List<String> getActor() {
            // Returns the stored list itself, so a caller that adds or removes elements changes
            // the list this bean holds.
            return actor;
        }

        public List<String> getArea() {
            return area;
        }

        public List<BlocksBean> getBlocks() {
            return blocks;
        }

        public int getCat() {
            return cat;
        }

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getDirector() {
            return director;
        }

        public String getDoubanComment() {
            return doubanComment;
        }

        public String getDoubanUrl() {
            return doubanUrl;
        }

        public List<?> getDownloadSites() {
            // Hands back the wildcard list unchanged; the caller decides how to treat its
            // elements.
            return downloadSites;
        }

        public int getFinish() {
            // Returns 0 both when finish was set to 0 and when it was never set.
            return finish;
        }

        public String getId() {
            return id;
        }

        public String getLasttitle() {
            return lasttitle;
        }

        public String getPlaycount() {
            return playcount;
        }

        public String getPure() {
            return pure;
        }

        public List<?> getQvodPlaylink() {
            return qvodPlaylink;
        }

        public String getRankdesc() {
            return rankdesc;
        }

        public RptBean getRpt() {
            // Returns DataBean.RptBean; code expecting the fields of the block-level RptBean, such
            // as content_type, will not find them here.
            return rpt;
        }

        public String getScore() {
            return score;
        }

        public ShareDataBean getShareData() {
            return shareData;
        }

        public List<SitesBean> getSites() {
            // Returns null when no sites were set, so loops over the result need a null check
            // first.
            return sites;
        }

        public StatQueryBean getStat_query() {
            return stat_query;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }

        public List<String> getTvStation() {
            return tvStation;
        }

        public List<String> getType() {
            return type;
        }

        public String getUpdateStatus() {
            return updateStatus;
        }

        public String getUpinfo() {
            return upinfo;
        }

        public String getVcover() {
            return vcover;
        }

        public String getWord() {
            return word;
        }

        public String getYear() {
            return year;
        }

        public void setActor(List<String> actor) {
            // Keeps the caller's list, not a copy, so later changes the caller makes to that list
            // also appear through getActor.
            this.actor = actor;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setBlocks(List<BlocksBean> blocks) {
            this.blocks = blocks;
        }

        public void setCat(int cat) {
            this.cat = cat;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDirector(List<String> director) {
            this.director = director;
        }

        public void setDoubanComment(String doubanComment) {
            this.doubanComment = doubanComment;
        }

        public void setDoubanUrl(String doubanUrl) {
            this.doubanUrl = doubanUrl;
        }

        public void setDownloadSites(List<?> downloadSites) {
            this.downloadSites = downloadSites;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLasttitle(String lasttitle) {
            this.lasttitle = lasttitle;
        }

        public void setPlaycount(String playcount) {
            this.playcount = playcount;
        }

        public void setPure(String pure) {
            this.pure = pure;
        }

        public void setQvodPlaylink(List<?> qvodPlaylink) {
            this.qvodPlaylink = qvodPlaylink;
        }

        public void setRankdesc(String rankdesc) {
            this.rankdesc = rankdesc;
        }

        public void setRpt(RptBean rpt) {
            // Must be given a DataBean.RptBean; the other two RptBean classes are unrelated types
            // and will not compile here.
            this.rpt = rpt;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShareData(ShareDataBean shareData) {
            this.shareData = shareData;
        }

        public void setSites(List<SitesBean> sites) {
            // Replaces the whole list reference; earlier SitesBean entries are not merged with the
            // new ones.
            this.sites = sites;
        }

        public void setStat_query(StatQueryBean stat_query) {
            this.stat_query = stat_query;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setTvStation(List<String> tvStation) {
            this.tvStation = tvStation;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        public void setUpdateStatus(String updateStatus) {
            this.updateStatus = updateStatus;
        }

        public void setUpinfo(String upinfo) {
            this.upinfo = upinfo;
        }

        public void setVcover(String vcover) {
            this.vcover = vcover;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setYear(String year) {
            // Like every setter in this tree, it assigns through this because the parameter
            // shadows the field; without the prefix the assignment would leave the field
            // untouched.
            this.year = year;
        }

        /**
         * Five string fields and nothing else; it is referenced only by DataBean.rpt, and its
         * simple name is reused by two other nested classes further down.
         */
        public static class RptBean {

            private String group;
            private String page_name;
            private String title;
            private String video_category;
            private String video_id;

            public String getGroup() {
                return group;
            }

            public String getPage_name() {
                return page_name;
            }

            public String getTitle() {
                return title;
            }

            public String getVideo_category() {
                return video_category;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setGroup(String group) {
                this.group = group;
            }

            public void setPage_name(String page_name) {
                this.page_name = page_name;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVideo_category(String video_category) {
                this.video_category = video_category;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }
        }

        /**
         * Four string fields with matching accessors, reached only through DataBean.shareData.
         */
        public static class ShareDataBean {

            private String description;
            private String imageurl;
            private String title;
            private String weburl;

            public String getDescription() {
                return description;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getTitle() {
                return title;
            }

            public String getWeburl() {
                return weburl;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setWeburl(String weburl) {
                this.weburl = weburl;
            }
        }

        /**
         * Eleven independent string fields; the declaration order 1, 10, 11, 2 through 9 is a text
         * sort of the names and has no effect on behaviour, since each field is reached only
         * through its own accessor.
         */
        public static class StatQueryBean {

            /**
             * Nothing ties the eleven query fields to one another, so setting one leaves the
             * others null.
             */
            private String query1;
            private String query10;
            private String query11;
            private String query2;
            private String query3;
            private String query4;
            private String query5;
            private String query6;
            private String query7;
            private String query8;
            private String query9;

            public String getQuery1() {
                return query1;
            }

            public String getQuery10() {
                return query10;
            }

            public String getQuery11() {
                return query11;
            }

            public String getQuery2() {
                return query2;
            }

            public String getQuery3() {
                return query3;
            }

            public String getQuery4() {
                return query4;
            }

            public String getQuery5() {
                return query5;
            }

            public String getQuery6() {
                return query6;
            }

            public String getQuery7() {
                return query7;
            }

            public String getQuery8() {
                return query8;
            }

            public String getQuery9() {
                return query9;
            }

            public void setQuery1(String query1) {
                this.query1 = query1;
            }

            public void setQuery10(String query10) {
                this.query10 = query10;
            }

            public void setQuery11(String query11) {
                this.query11 = query11;
            }

            public void setQuery2(String query2) {
                this.query2 = query2;
            }

            public void setQuery3(String query3) {
                this.query3 = query3;
            }

            public void setQuery4(String query4) {
                this.query4 = query4;
            }

            public void setQuery5(String query5) {
                this.query5 = query5;
            }

            public void setQuery6(String query6) {
                this.query6 = query6;
            }

            public void setQuery7(String query7) {
                this.query7 = query7;
            }

            public void setQuery8(String query8) {
                this.query8 = query8;
            }

            public void setQuery9(String query9) {
                this.query9 = query9;
            }
        }

        /**
         * One element of DataBean.sites, carrying its own QualityBean list; it is static for the
         * same reason as DataBean.
         */
        public static class SitesBean {

            /**
             * The only field in the tree whose name starts with a capital letter; the accessors
             * still read getAdDuration and setAdDuration, so anything matching on the field name
             * sees AdDuration while anything matching on accessor names sees adDuration.
             */
            private int AdDuration;
            private String adCorp;
            /**
             * Like disabledownload, isbestvAd and isredirect, held as an int with no check on its
             * value.
             */
            private int adsupport;
            private String defaultPlaylink;
            private int disabledownload;
            /**
             * The skip times are Strings, so any numeric use of them needs parsing first.
             */
            private String endSkiptime;
            private int isbestvAd;
            private int isredirect;
            /**
             * A wildcard list whose elements must be cast before use.
             */
            private List<?> lost;
            private String name;
            private int picDuration;
            private String pubdate;
            /**
             * Nested list of QualityBean; null until setQuality is called.
             */
            private List<QualityBean> quality;
            private String site;
            private String startSkiptime;
            private String upinfo;
            private String xstm;

            public String getAdCorp() {
                return adCorp;
            }

            public int getAdDuration() {
                // Reads the capitalised field, returning 0 when it was never set.
                return AdDuration;
            }

            public int getAdsupport() {
                return adsupport;
            }

            public String getDefaultPlaylink() {
                return defaultPlaylink;
            }

            public int getDisabledownload() {
                return disabledownload;
            }

            public String getEndSkiptime() {
                return endSkiptime;
            }

            public int getIsbestvAd() {
                return isbestvAd;
            }

            public int getIsredirect() {
                return isredirect;
            }

            public List<?> getLost() {
                return lost;
            }

            public String getName() {
                return name;
            }

            public int getPicDuration() {
                return picDuration;
            }

            public String getPubdate() {
                return pubdate;
            }

            public List<QualityBean> getQuality() {
                return quality;
            }

            public String getSite() {
                return site;
            }

            public String getStartSkiptime() {
                return startSkiptime;
            }

            public String getUpinfo() {
                return upinfo;
            }

            public String getXstm() {
                return xstm;
            }

            public void setAdCorp(String adCorp) {
                this.adCorp = adCorp;
            }

            public void setAdDuration(int AdDuration) {
                // The parameter is spelled AdDuration too, so this.AdDuration is what separates
                // the field from the argument.
                this.AdDuration = AdDuration;
            }

            public void setAdsupport(int adsupport) {
                this.adsupport = adsupport;
            }

            public void setDefaultPlaylink(String defaultPlaylink) {
                this.defaultPlaylink = defaultPlaylink;
            }

            public void setDisabledownload(int disabledownload) {
                this.disabledownload = disabledownload;
            }

            public void setEndSkiptime(String endSkiptime) {
                this.endSkiptime = endSkiptime;
            }

            public void setIsbestvAd(int isbestvAd) {
                this.isbestvAd = isbestvAd;
            }

            public void setIsredirect(int isredirect) {
                this.isredirect = isredirect;
            }

            public void setLost(List<?> lost) {
                // Stores the wildcard list as given, with no copy.
                this.lost = lost;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPicDuration(int picDuration) {
                this.picDuration = picDuration;
            }

            public void setPubdate(String pubdate) {
                this.pubdate = pubdate;
            }

            public void setQuality(List<QualityBean> quality) {
                // Replaces the stored quality list reference; the old list is not changed.
                this.quality = quality;
            }

            public void setSite(String site) {
                this.site = site;
            }

            public void setStartSkiptime(String startSkiptime) {
                this.startSkiptime = startSkiptime;
            }

            public void setUpinfo(String upinfo) {
                this.upinfo = upinfo;
            }

            public void setXstm(String xstm) {
                this.xstm = xstm;
            }

            /**
             * A pair of strings, key and name, with no rule linking one to the other; a SitesBean
             * list may hold any number of these, including duplicates.
             */
            public static class QualityBean {

                private String key;
                private String name;

                public String getKey() {
                    return key;
                }

                public String getName() {
                    return name;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * One element of DataBean.blocks; it holds its own items list plus the descriptive
         * strings, and it is static so it can be built on its own.
         */
        public static class BlocksBean {

            /**
             * Each element is a BlockItemsBean, so this field starts the deepest list chain:
             * KsBean to DataBean to BlocksBean to BlockItemsBean.
             */
            private List<BlockItemsBean> blockItems;
            private String blockName;
            private String blockType;
            /**
             * Separate from DataBean.cat and BlockItemsBean.cat; no code copies or compares them.
             */
            private int cat;
            private String moreUri;
            private String moreWord;
            /**
             * Inside BlocksBean the simple name RptBean resolves to the nested BlocksBean.RptBean
             * below, which shadows DataBean.RptBean, so this field has seven string fields rather
             * than five.
             */
            private RptBean rpt;
            private String showMoreTips;
            private String tipsUri;
            private String tipsWord;

            public List<BlockItemsBean> getBlockItems() {
                // Returns the live list; changes made by the caller show up in the block.
                return blockItems;
            }

            public String getBlockName() {
                return blockName;
            }

            public String getBlockType() {
                return blockType;
            }

            public int getCat() {
                return cat;
            }

            public String getMoreUri() {
                return moreUri;
            }

            public String getMoreWord() {
                return moreWord;
            }

            public RptBean getRpt() {
                return rpt;
            }

            public String getShowMoreTips() {
                return showMoreTips;
            }

            public String getTipsUri() {
                return tipsUri;
            }

            public String getTipsWord() {
                return tipsWord;
            }

            public void setBlockItems(List<BlockItemsBean> blockItems) {
                this.blockItems = blockItems;
            }

            public void setBlockName(String blockName) {
                this.blockName = blockName;
            }

            public void setBlockType(String blockType) {
                this.blockType = blockType;
            }

            public void setCat(int cat) {
                this.cat = cat;
            }

            public void setMoreUri(String moreUri) {
                this.moreUri = moreUri;
            }

            public void setMoreWord(String moreWord) {
                this.moreWord = moreWord;
            }

            public void setRpt(RptBean rpt) {
                // Only a BlocksBean.RptBean is accepted here, because of the same name shadowing
                // that decides the field's type.
                this.rpt = rpt;
            }

            public void setShowMoreTips(String showMoreTips) {
                this.showMoreTips = showMoreTips;
            }

            public void setTipsUri(String tipsUri) {
                this.tipsUri = tipsUri;
            }

            public void setTipsWord(String tipsWord) {
                this.tipsWord = tipsWord;
            }

            /**
             * The block-level record: same simple name as DataBean.RptBean but a distinct class
             * with content_type and item_detailpage_category added. Code outside must name it as
             * BlocksBean.RptBean.
             */
            public static class RptBean {

                private String content_type;
                private String group;
                /**
                 * Exists only in this RptBean; the item-level RptBean has item_detailpage_video_id
                 * in its place.
                 */
                private String item_detailpage_category;
                private String page_name;
                private String title;
                private String video_category;
                private String video_id;

                public String getContent_type() {
                    return content_type;
                }

                public String getGroup() {
                    return group;
                }

                public String getItem_detailpage_category() {
                    return item_detailpage_category;
                }

                public String getPage_name() {
                    return page_name;
                }

                public String getTitle() {
                    return title;
                }

                public String getVideo_category() {
                    return video_category;
                }


                public String getVideo_id() {
                    return video_id;
                }

                public void setVideo_id(String video_id) {
                    // The setters are declared in a different order from the getters, which has no
                    // effect; each one writes only its own field.
                    this.video_id = video_id;
                }

                public void setContent_type(String content_type) {
                    this.content_type = content_type;
                }

                public void setGroup(String group) {
                    this.group = group;
                }

                public void setItem_detailpage_category(String item_detailpage_category) {
                    this.item_detailpage_category = item_detailpage_category;
                }

                public void setPage_name(String page_name) {
                    this.page_name = page_name;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setVideo_category(String video_category) {
                    this.video_category = video_category;
                }
            }

            /**
             * One item inside a block; static, with its own cat, cover, id and rpt, none linked to
             * the enclosing block's fields.
             */
            public static class BlockItemsBean {

                private int cat;
                private String cover;
                /**
                 * Duration and playnum are Strings, so sorting or summing them needs a parse step
                 * first.
                 */
                private String duration;
                private String id;
                private String playnum;
                /**
                 * Here RptBean resolves to BlockItemsBean.RptBean, the nearest enclosing
                 * declaration, which in turn shadows the block-level one; assigning a
                 * BlocksBean.RptBean to this field will not compile.
                 */
                private RptBean rpt;
                private String title;
                private String uri;
                /**
                 * Has the same name as SitesBean's xstm field but is stored independently.
                 */
                private String xstm;

                public int getCat() {
                    return cat;
                }

                public String getCover() {
                    return cover;
                }

                public String getDuration() {
                    return duration;
                }

                public String getId() {
                    return id;
                }

                public String getPlaynum() {
                    return playnum;
                }

                public RptBean getRpt() {
                    // Returns the item-level RptBean reference as stored, or null if none was set.
                    return rpt;
                }

                public String getTitle() {
                    return title;
                }

                public String getUri() {
                    return uri;
                }

                public String getXstm() {
                    return xstm;
                }

                public void setCat(int cat) {
                    this.cat = cat;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPlaynum(String playnum) {
                    this.playnum = playnum;
                }

                public void setRpt(RptBean rpt) {
                    // The argument type is BlockItemsBean.RptBean because of the shadowing
                    // described on the field.
                    this.rpt = rpt;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                public void setXstm(String xstm) {
                    this.xstm = xstm;
                }

                /**
                 * The innermost of the three RptBean classes, seven strings including
                 * item_detailpage_video_id; outside code must name it fully as
                 * DataBean.BlocksBean.BlockItemsBean.RptBean.
                 */
                public static class RptBean {

                    private String content_type;
                    private String group;
                    /**
                     * Present only at item level; the block-level RptBean holds
                     * item_detailpage_category instead.
                     */
                    private String item_detailpage_video_id;
                    private String page_name;
                    private String title;
                    private String video_category;
                    private String video_id;

                    public String getContent_type() {
                        return content_type;
                    }

                    public String getGroup() {
                        return group;
                    }

                    public String getItem_detailpage_video_id() {
                        return item_detailpage_video_id;
                    }

                    public String getPage_name() {
                        return page_name;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getVideo_category() {
                        return video_category;
                    }

                    public String getVideo_id() {
                        // Returns null when video_id was never set, like every String getter in
                        // the tree.
                        return video_id;
                    }

                    public void setVideo_id(String video_id) {
                        this.video_id = video_id;
                    }

                    public void setContent_type(String content_type) {
                        this.content_type = content_type;
                    }

                    public void setGroup(String group) {
                        this.group = group;
                    }

                    public void setItem_detailpage_video_id(String item_detailpage_video_id) {
                        this.item_detailpage_video_id = item_detailpage_video_id;
                    }

                    public void setPage_name(String page_name) {
                        this.page_name = page_name;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setVideo_category(String video_category) {
                        // Last setter in the tree; like the rest, it stores the value with no
                        // check, so null or empty strings pass straight through.
                        this.video_category = video_category;
                    }
                }
            }
        }
    }
}
