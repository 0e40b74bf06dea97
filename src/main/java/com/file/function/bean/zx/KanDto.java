/*
 * Models a nested response as a tree of static, mutable beans: KanDto holds an int error and a
 * DataBean, whose filterBlock, focus and blocks branches lead down to item-level beans. Each block
 * holds blockItems, each of those holds smallItems, and each small item may carry its own rpt,
 * label and aditems objects, so the deepest read runs KanDto, DataBean, BlocksBean,
 * BlockItemsBean, SmallItemsBean. Five levels declare their own nested class named RptBean, each
 * with a different field set, and Java resolves every RptBean reference to the nearest enclosing
 * declaration. Accessors only read or store a field; nothing validates, copies or links values
 * between levels.
 */
package com.file.function.bean.zx;

import java.util.List;

public class KanDto{

    private DataBean data;
    /**
     * A primitive, so it reads 0 both when set to 0 and when never set.
     */
    private int error;

    /**
     * Null until setData runs; a deep read such as getData().getBlocks() needs a null check here
     * and at each level below.
     */
    public DataBean getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    /**
     * Stores the given DataBean as is, null included; no copy is taken, so later changes to that
     * object show through getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(int error) {
        this.error = error;
    }

    public static class DataBean {

        /**
         * Inside DataBean the name RptBean resolves to DataBean.RptBean, the three-field variant
         * declared below, not to any of the RptBean classes nested deeper.
         */
        private RptBean rpt;
        private FilterBlockBean filterBlock;
        private String searchHotword;
        /**
         * Both list fields are stored and returned by reference, so adding to the list obtained
         * from getFocus or getBlocks changes this bean's contents directly.
         */
        private List<FocusBean> focus;
        private List<BlocksBean> blocks;

        public RptBean getRpt() {
            return rpt;
        }

        public FilterBlockBean getFilterBlock() {
            return filterBlock;
        }

        public String getSearchHotword() {
            return searchHotword;
        }

        public List<FocusBean> getFocus() {
            return focus;
        }

        public List<BlocksBean> getBlocks() {
            return blocks;
        }

        public void setRpt(RptBean rpt) {
            this.rpt = rpt;
        }

        public void setFilterBlock(FilterBlockBean filterBlock) {
            this.filterBlock = filterBlock;
        }

        public void setSearchHotword(String searchHotword) {
            this.searchHotword = searchHotword;
        }

        public void setFocus(List<FocusBean> focus) {
            this.focus = focus;
        }

        public void setBlocks(List<BlocksBean> blocks) {
            this.blocks = blocks;
        }

        /**
         * Smallest RptBean variant: page_json_path, page_name and group, which all five RptBean
         * classes here declare, yet they share no supertype, so one cannot be assigned to another
         * and code reading group must call the getter on each item's own type.
         */
        public static class RptBean {

            private String page_json_path;
            private String page_name;
            private String group;

            public String getPage_json_path() {
                return page_json_path;
            }

            public String getPage_name() {
                return page_name;
            }

            public String getGroup() {
                return group;
            }

            public void setPage_json_path(String page_json_path) {
                this.page_json_path = page_json_path;
            }

            public void setPage_name(String page_name) {
                this.page_name = page_name;
            }

            public void setGroup(String group) {
                this.group = group;
            }
        }

        /**
         * Reached from DataBean through getFilterBlock; it holds a list of ItemsBean plus two
         * untyped values.
         */
        public static class FilterBlockBean {

            /**
             * Declared as Object while BlocksBean declares fields of the same names as String, so
             * any value type can be stored here and a caller must check the runtime type before
             * casting.
             */
            private Object tagUri;
            private Object tipsUri;
            /**
             * Null until set; an empty list and a missing list are different states, and callers
             * iterating it have to handle both.
             */
            private List<ItemsBean> items;

            public Object getTagUri() {
                return tagUri;
            }

            public Object getTipsUri() {
                return tipsUri;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setTagUri(Object tagUri) {
                this.tagUri = tagUri;
            }

            public void setTipsUri(Object tipsUri) {
                this.tipsUri = tipsUri;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * Static nested class, so it needs no enclosing FilterBlockBean or DataBean instance
             * to be created.
             */
            public static class ItemsBean {

                private String icon;
                /**
                 * Resolves to ItemsBean.RptBean declared below, because that inner declaration
                 * shadows DataBean.RptBean; removing the inner class would silently retype this
                 * field to the three-field outer variant.
                 */
                private RptBean rpt;
                private String uri;
                private String title;
                private String gifIcon;

                public String getIcon() {
                    return icon;
                }

                public RptBean getRpt() {
                    return rpt;
                }

                public String getUri() {
                    return uri;
                }

                public String getTitle() {
                    return title;
                }

                public String getGifIcon() {
                    return gifIcon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setRpt(RptBean rpt) {
                    this.rpt = rpt;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setGifIcon(String gifIcon) {
                    this.gifIcon = gifIcon;
                }

                /**
                 * Same eight fields as FocusBean.RptBean, but a separate type, so an instance of
                 * one cannot be passed where the other is expected.
                 */
                public static class RptBean {

                    /**
                     * Every field here is a String, including the ones whose names end in id, so
                     * no numeric parsing happens on storage or read.
                     */
                    private String content_type;
                    private String item_detailpage_category;
                    private String item_detailpage_video_id;
                    private String item_go;
                    private String page_name;
                    private String group;
                    private String page_json_path;
                    private String title;

                    public String getContent_type() {
                        return content_type;
                    }

                    public String getItem_detailpage_category() {
                        return item_detailpage_category;
                    }

                    public String getItem_detailpage_video_id() {
                        return item_detailpage_video_id;
                    }

                    public String getItem_go() {
                        return item_go;
                    }

                    public String getPage_name() {
                        return page_name;
                    }

                    public String getGroup() {
                        return group;
                    }

                    public String getPage_json_path() {
                        return page_json_path;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setContent_type(String content_type) {
                        this.content_type = content_type;
                    }

                    public void setItem_detailpage_category(String item_detailpage_category) {
                        this.item_detailpage_category = item_detailpage_category;
                    }

                    public void setItem_detailpage_video_id(String item_detailpage_video_id) {
                        this.item_detailpage_video_id = item_detailpage_video_id;
                    }

                    public void setItem_go(String item_go) {
                        this.item_go = item_go;
                    }

                    public void setPage_name(String page_name) {
                        this.page_name = page_name;
                    }

                    public void setGroup(String group) {
                        this.group = group;
                    }

                    public void setPage_json_path(String page_json_path) {
                        this.page_json_path = page_json_path;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }
                }
            }
        }

        /**
         * Entries of the focus list; each holds display strings, one int and its own RptBean.
         */
        public static class FocusBean {

            private String cover;
            private String markIcon;
            /**
             * Resolves to FocusBean.RptBean below, which shadows DataBean.RptBean at this level.
             */
            private RptBean rpt;
            private String title;
            private String uri;
            /**
             * Primitive int, so it reads 0 when never set.
             */
            private int shouzhu;

            public String getCover() {
                return cover;
            }

            public String getMarkIcon() {
                return markIcon;
            }

            public RptBean getRpt() {
                return rpt;
            }

            public String getTitle() {
                return title;
            }

            public String getUri() {
                return uri;
            }

            public int getShouzhu() {
                return shouzhu;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setMarkIcon(String markIcon) {
                this.markIcon = markIcon;
            }

            public void setRpt(RptBean rpt) {
                this.rpt = rpt;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setShouzhu(int shouzhu) {
                this.shouzhu = shouzhu;
            }

            /**
             * Field-for-field the same as ItemsBean.RptBean; the two classes are independent, so a
             * field added to one does not appear in the other.
             */
            public static class RptBean {

                private String content_type;
                private String item_detailpage_category;
                private String item_detailpage_video_id;
                private String item_go;
                private String page_name;
                private String group;
                private String page_json_path;
                private String title;

                public String getContent_type() {
                    return content_type;
                }

                public String getItem_detailpage_category() {
                    return item_detailpage_category;
                }

                public String getItem_detailpage_video_id() {
                    return item_detailpage_video_id;
                }

                public String getItem_go() {
                    return item_go;
                }

                public String getPage_name() {
                    return page_name;
                }

                public String getGroup() {
                    return group;
                }

                public String getPage_json_path() {
                    return page_json_path;
                }

                public String getTitle() {
                    return title;
                }

                public void setContent_type(String content_type) {
                    this.content_type = content_type;
                }

                public void setItem_detailpage_category(String item_detailpage_category) {
                    this.item_detailpage_category = item_detailpage_category;
                }

                public void setItem_detailpage_video_id(String item_detailpage_video_id) {
                    this.item_detailpage_video_id = item_detailpage_video_id;
                }

                public void setItem_go(String item_go) {
                    this.item_go = item_go;
                }

                public void setPage_name(String page_name) {
                    this.page_name = page_name;
                }

                public void setGroup(String group) {
                    this.group = group;
                }

                public void setPage_json_path(String page_json_path) {
                    this.page_json_path = page_json_path;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * One entry of the blocks list: strings and flags for the block itself plus a list of
         * BlockItemsBean rows that carry the small items.
         */
        public static class BlocksBean {

            /**
             * String here but Object in FilterBlockBean, so values read from the two places are
             * not interchangeable without a conversion.
             */
            private String tagUri;
            private String tipsUri;
            private String endColor;
            private String blockName;
            private String frontColor;
            private String bgCover;
            private String type;
            /**
             * An int with no range check, so a flag never set reads 0 and any other integer is
             * stored unchanged.
             */
            private int showMoreFlag;
            private String rightCover;
            private String tipsWord;
            /**
             * Resolves to BlocksBean.RptBean, the ten-field variant declared below.
             */
            private RptBean rpt;
            private String blockType;
            private String showMoreTips;
            private StsBean sts;
            private String titleIcon;
            /**
             * Because the field name itself starts with get, its accessors are getGetMore and
             * setGetMore, and bean-style property lookup still names the property getMore.
             */
            private String getMore;
            /**
             * Each BlockItemsBean here holds a further list, so small items sit two list levels
             * below the block.
             */
            private List<BlockItemsBean> blockItems;

            public String getTagUri() {
                return tagUri;
            }

            public String getTipsUri() {
                return tipsUri;
            }

            public String getEndColor() {
                return endColor;
            }

            public String getBlockName() {
                return blockName;
            }

            public String getFrontColor() {
                return frontColor;
            }

            public String getBgCover() {
                return bgCover;
            }

            public String getType() {
                return type;
            }

            /**
             * Returns the raw int, so callers decide what each non-zero value means.
             */
            public int getShowMoreFlag() {
                return showMoreFlag;
            }

            public String getRightCover() {
                return rightCover;
            }

            public String getTipsWord() {
                return tipsWord;
            }

            public RptBean getRpt() {
                return rpt;
            }

            public String getBlockType() {
                return blockType;
            }

            public String getShowMoreTips() {
                return showMoreTips;
            }

            public StsBean getSts() {
                return sts;
            }

            public String getTitleIcon() {
                return titleIcon;
            }

            public String getGetMore() {
                return getMore;
            }

            /**
             * Returns the live list; appending to it adds rows to this block without calling
             * setBlockItems.
             */
            public List<BlockItemsBean> getBlockItems() {
                return blockItems;
            }

            public void setTagUri(String tagUri) {
                this.tagUri = tagUri;
            }

            public void setTipsUri(String tipsUri) {
                this.tipsUri = tipsUri;
            }

            public void setEndColor(String endColor) {
                this.endColor = endColor;
            }

            public void setBlockName(String blockName) {
                this.blockName = blockName;
            }

            public void setFrontColor(String frontColor) {
                this.frontColor = frontColor;
            }

            public void setBgCover(String bgCover) {
                this.bgCover = bgCover;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setShowMoreFlag(int showMoreFlag) {
                this.showMoreFlag = showMoreFlag;
            }

            public void setRightCover(String rightCover) {
                this.rightCover = rightCover;
            }

            public void setTipsWord(String tipsWord) {
                this.tipsWord = tipsWord;
            }

            public void setRpt(RptBean rpt) {
                this.rpt = rpt;
            }

            public void setBlockType(String blockType) {
                this.blockType = blockType;
            }

            public void setShowMoreTips(String showMoreTips) {
                this.showMoreTips = showMoreTips;
            }

            public void setSts(StsBean sts) {
                this.sts = sts;
            }

            public void setTitleIcon(String titleIcon) {
                this.titleIcon = titleIcon;
            }

            public void setGetMore(String getMore) {
                this.getMore = getMore;
            }

            public void setBlockItems(List<BlockItemsBean> blockItems) {
                this.blockItems = blockItems;
            }

            /**
             * Largest variant: besides the three fields shared by every RptBean it adds
             * block_name, content_type and five fields prefixed more_, all Strings.
             */
            public static class RptBean {

                private String page_json_path;
                private String page_name;
                private String group;
                private String block_name;
                private String content_type;
                private String more_channel_cat_id;
                private String more_channel_filter;
                private String more_channel_tab_id;
                private String more_go;
                private String more_name;

                public String getPage_json_path() {
                    return page_json_path;
                }

                public String getPage_name() {
                    return page_name;
                }

                public String getGroup() {
                    return group;
                }

                public String getBlock_name() {
                    return block_name;
                }

                public String getContent_type() {
                    return content_type;
                }

                public String getMore_channel_cat_id() {
                    return more_channel_cat_id;
                }

                public String getMore_channel_filter() {
                    return more_channel_filter;
                }

                public String getMore_channel_tab_id() {
                    return more_channel_tab_id;
                }

                public String getMore_go() {
                    return more_go;
                }

                public String getMore_name() {
                    return more_name;
                }

                public void setPage_json_path(String page_json_path) {
                    this.page_json_path = page_json_path;
                }

                public void setPage_name(String page_name) {
                    this.page_name = page_name;
                }

                public void setGroup(String group) {
                    this.group = group;
                }

                public void setBlock_name(String block_name) {
                    this.block_name = block_name;
                }

                public void setContent_type(String content_type) {
                    this.content_type = content_type;
                }

                public void setMore_channel_cat_id(String more_channel_cat_id) {
                    this.more_channel_cat_id = more_channel_cat_id;
                }

                public void setMore_channel_filter(String more_channel_filter) {
                    this.more_channel_filter = more_channel_filter;
                }

                public void setMore_channel_tab_id(String more_channel_tab_id) {
                    this.more_channel_tab_id = more_channel_tab_id;
                }

                public void setMore_go(String more_go) {
                    this.more_go = more_go;
                }

                public void setMore_name(String more_name) {
                    this.more_name = more_name;
                }
            }

            /**
             * Wraps one string list; a reader must check both sts and getShow() for null before
             * iterating.
             */
            public static class StsBean {
                private List<String> show;

                public List<String> getShow() {
                    return show;
                }

                public void setShow(List<String> show) {
                    this.show = show;
                }
            }

            /**
             * Adds one list level between a block and its small items and carries no other fields.
             */
            public static class BlockItemsBean {
                private List<SmallItemsBean> smallItems;

                public List<SmallItemsBean> getSmallItems() {
                    return smallItems;
                }

                public void setSmallItems(List<SmallItemsBean> smallItems) {
                    this.smallItems = smallItems;
                }

                /**
                 * Leaf of the blocks branch; a small item holds its own RptBean plus optional
                 * LabelBean and AditemsBean objects, each null until its setter runs.
                 */
                public static class SmallItemsBean {

                    private String dynamicImg;
                    /**
                     * Resolves to SmallItemsBean.RptBean below, which shadows BlocksBean.RptBean
                     * even though both are in scope here.
                     */
                    private RptBean rpt;
                    private String cover;
                    private String title;
                    private String uri;
                    /**
                     * Primitive int defaulting to 0; nothing in this class ties its value to
                     * whether aditems is set, so each must be read on its own.
                     */
                    private int isad;
                    private String word;
                    /**
                     * Null when no label was set, in which case getLabel().getContent() throws
                     * NullPointerException.
                     */
                    private LabelBean label;
                    private AditemsBean aditems;

                    public String getDynamicImg() {
                        return dynamicImg;
                    }

                    public RptBean getRpt() {
                        return rpt;
                    }

                    public String getCover() {
                        return cover;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getUri() {
                        return uri;
                    }

                    public int getIsad() {
                        return isad;
                    }

                    public String getWord() {
                        return word;
                    }

                    public LabelBean getLabel() {
                        return label;
                    }

                    public AditemsBean getAditems() {
                        return aditems;
                    }

                    public void setDynamicImg(String dynamicImg) {
                        this.dynamicImg = dynamicImg;
                    }

                    public void setRpt(RptBean rpt) {
                        this.rpt = rpt;
                    }

                    public void setCover(String cover) {
                        this.cover = cover;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setUri(String uri) {
                        this.uri = uri;
                    }

                    public void setIsad(int isad) {
                        this.isad = isad;
                    }

                    public void setWord(String word) {
                        this.word = word;
                    }

                    public void setLabel(LabelBean label) {
                        this.label = label;
                    }

                    public void setAditems(AditemsBean aditems) {
                        this.aditems = aditems;
                    }

                    /**
                     * Nine fields: the eight of ItemsBean.RptBean plus block_name, yet still a
                     * type separate from every other RptBean.
                     */
                    public static class RptBean {

                        private String item_detailpage_category;
                        private String content_type;
                        private String item_detailpage_video_id;
                        private String item_go;
                        private String page_name;
                        private String group;
                        private String page_json_path;
                        private String title;
                        private String block_name;

                        public String getItem_detailpage_category() {
                            return item_detailpage_category;
                        }

                        public String getContent_type() {
                            return content_type;
                        }

                        public String getItem_detailpage_video_id() {
                            return item_detailpage_video_id;
                        }

                        public String getItem_go() {
                            return item_go;
                        }

                        public String getPage_name() {
                            return page_name;
                        }

                        public String getGroup() {
                            return group;
                        }

                        public String getPage_json_path() {
                            return page_json_path;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public String getBlock_name() {
                            return block_name;
                        }

                        public void setItem_detailpage_category(String item_detailpage_category) {
                            this.item_detailpage_category = item_detailpage_category;
                        }

                        public void setContent_type(String content_type) {
                            this.content_type = content_type;
                        }

                        public void setItem_detailpage_video_id(String item_detailpage_video_id) {
                            this.item_detailpage_video_id = item_detailpage_video_id;
                        }

                        public void setItem_go(String item_go) {
                            this.item_go = item_go;
                        }

                        public void setPage_name(String page_name) {
                            this.page_name = page_name;
                        }

                        public void setGroup(String group) {
                            this.group = group;
                        }

                        public void setPage_json_path(String page_json_path) {
                            this.page_json_path = page_json_path;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        public void setBlock_name(String block_name) {
                            this.block_name = block_name;
                        }
                    }

                    /**
                     * Holds only Strings, including vercode, so any numeric comparison needs
                     * parsing by the caller.
                     */
                    public static class AditemsBean {

                        private String adtype;
                        private String downloadurl;
                        private String apkname;
                        private String packagename;
                        private String vercode;
                        private String h5uri;

                        public String getAdtype() {
                            return adtype;
                        }

                        public String getDownloadurl() {
                            return downloadurl;
                        }

                        public String getApkname() {
                            return apkname;
                        }

                        public String getPackagename() {
                            return packagename;
                        }

                        public String getVercode() {
                            return vercode;
                        }

                        public String getH5uri() {
                            return h5uri;
                        }

                        public void setAdtype(String adtype) {
                            this.adtype = adtype;
                        }

                        public void setDownloadurl(String downloadurl) {
                            this.downloadurl = downloadurl;
                        }

                        public void setApkname(String apkname) {
                            this.apkname = apkname;
                        }

                        public void setPackagename(String packagename) {
                            this.packagename = packagename;
                        }

                        public void setVercode(String vercode) {
                            this.vercode = vercode;
                        }

                        public void setH5uri(String h5uri) {
                            this.h5uri = h5uri;
                        }
                    }

                    /**
                     * Two strings with no checks; type is a free string rather than an enum, so
                     * any value can be stored.
                     */
                    public static class LabelBean {
                        private String content;
                        private String type;

                        public String getContent() {
                            return content;
                        }

                        public String getType() {
                            return type;
                        }

                        public void setContent(String content) {
                            this.content = content;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }
                    }
                }
            }
        }
    }
}
