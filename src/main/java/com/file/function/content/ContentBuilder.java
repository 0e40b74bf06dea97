/*
 * Converts a KanDto response into a Content object made of ordered display rows, using one of five
 * hard-wired layouts chosen by a key string, and splits one video group into ten-item page labels.
 * buildByKey sends the data to a layout builder. Each builder first adds one row holding every
 * focus item, then reads blocks by their position in the list. For each block it emits one row,
 * two rows of three, or nothing, depending on the position and on how many small items the block's
 * first block item holds. Block widgets copy title, cover, word and label content from a small
 * item. buildPageGroups is independent of the builders and works only on a CommonVideoVo.
 */
package com.file.function.content;

import com.file.function.bean.Content;
import com.file.function.bean.zx.GroupVo;
import com.file.function.bean.zx.KanDto;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so calls share no state and may run in any order or from
 * any thread.
 */
public class ContentBuilder {

    /**
     * Compares the key against five fixed strings and returns the matching builder's result. Any
     * other key leaves content null, and that null is returned, so callers must handle it. A null
     * key throws NullPointerException, because a switch on a String calls hashCode on it before
     * any case is tested. The chosen builder reads data.getData() at once, so data and its inner
     * object must be non-null.
     */
    public static Content buildByKey(String key, KanDto data) {
        Content content = null;
        switch (key) {
            case "d179143bacc948d28748338562a94648":
                content = buildLayoutA(data);
                break;
            case "c33db6793aba48bea06b075c35c8be5a":
                content = buildLayoutB(data);
                break;
            case "8146c5ff88a245b9af2ce7d2bf301b27":
                content = buildLayoutC(data);
                break;
            case "7412804a6aa24ca9be25fd8cd26f1995":
                content = buildLayoutD(data);
                break;
            case "5f6874e8106e41a680e05fe49fe4a198":
                content = buildLayoutE(data);
                break;
        }
        return content;
    }

    /**
     * Rows depend on block position. Positions 1, 2, 6 and 11 to 15 give one row of exactly four
     * items with code 101. Positions 0, 3 and 5 need exactly six items and give two rows of three
     * with code 105. Positions 7 to 10 need exactly six items and give one row of six with code
     * 106. Position 4 and any position above 15 match no branch and add nothing.
     */
    private static Content buildLayoutE(KanDto data) {
        Content content = new Content();
        ArrayList<Content.DataBean> list = new ArrayList<>();
        // 顶部轮播
        Content.DataBean bean = new Content.DataBean();
        // Each focus entry becomes one widget, in order, carrying only cover, title and content
        // code. There is no size check, so an empty focus list still adds a row with no widgets.
        List<KanDto.DataBean.FocusBean> focus = data.getData().getFocus();
        ArrayList<Content.DataBean.WidgetsBean> widgetsBeans = new ArrayList<>();
        for (int i = 0; i < focus.size(); i++) {
            Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
            KanDto.DataBean.FocusBean focusBean = focus.get(i);
            widgetsBean.setUrl(focusBean.getCover());
            widgetsBean.setName(focusBean.getTitle());
            widgetsBean.setContentCode(String.valueOf(1081));
            widgetsBeans.add(widgetsBean);
        }
        bean.setWidgets(widgetsBeans);
        // The focus row always goes first in list, with its title hidden and content code 100,
        // before any block row.
        bean.setShowTitle(false);
        bean.setContentCode(100);
        list.add(bean);

        List<KanDto.DataBean.BlocksBean> blocks = data.getData().getBlocks();
        // The bound blocks.size() - 1 means the last block is never read. With one block or none
        // the body never runs, and the result holds only the focus row.
        for (int i = 0; i < blocks.size() - 1; i++) {
            // As an example, with 20 blocks i runs from 0 to 18. Block 4 and blocks 16 to 18 fall
            // through every branch, and block 19 is never visited.
            if (i == 1 || i == 2 || i == 6 || i == 11 || i == 12 || i == 13 || i == 14 || i == 15) {
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                // Only the first block item of each block is read, so get(0) requires blockItems
                // to have at least one entry. A null small-item list skips the block through
                // continue.
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                // The count must be exactly four. Three or five items add no row and give no
                // warning.
                if (smallItems2.size() == 4) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        // Each small item must have a non-null label, because its content is read
                        // directly without a check.
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    midFirstBean.setWidgets(midWidgets);
                    midFirstBean.setContentCode(101);
                    // The row takes its title from the block name and shows it. For four-item rows
                    // this is the only row the block produces.
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);
                }

            } else if (i == 0 || i == 3 || i == 5) {
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                // Exactly six items are needed here. Five or seven items drop the block entirely,
                // so it is not cut down to the first six.
                if (smallItems2.size() == 6) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    // subList returns views backed by midWidgets, so both rows share that one
                    // list. Anything that later changes midWidgets's size would break the views.
                    midFirstBean.setWidgets(midWidgets.subList(0, 3));
                    midFirstBean.setContentCode(105);
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);

                    Content.DataBean midSecondBean = new Content.DataBean();
                    // Items 3 to 5 form the second row, which has the same title but hides it. For
                    // example, items a to f give [a, b, c] titled and [d, e, f] untitled.
                    midSecondBean.setWidgets(midWidgets.subList(3, 6));
                    midSecondBean.setContentCode(105);
                    midSecondBean.setTitle(blocks.get(i).getBlockName());
                    midSecondBean.setShowTitle(false);
                    list.add(midSecondBean);
                }

            } else if (i == 7 || i == 8 || i == 9 || i == 10) {
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                // Positions 7 to 10 also need exactly six items, but all six stay in one titled
                // row with code 106 instead of being split.
                if (smallItems2.size() == 6) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    midFirstBean.setWidgets(midWidgets);
                    midFirstBean.setContentCode(106);
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);
                }

            }


        }

        // The focus row stays first, and block rows follow in block order, with two rows per split
        // block.
        content.setData(list);

        return content;
    }

    /**
     * Uses the same steps as the other loop-based builders but with its own position sets.
     * Positions 1, 2, 5 and 6 give a four-item row with code 101. Positions 0, 3, 4 and 7 give two
     * rows of three with code 105. Every other position, meaning 8 and above, gives one six-item
     * row with code 106 through the final else, so no visited position is left without a branch.
     */
    private static Content buildLayoutB(KanDto data) {
        Content content = new Content();
        ArrayList<Content.DataBean> list = new ArrayList<>();
        // 顶部轮播
        Content.DataBean bean = new Content.DataBean();
        // One widget per focus entry, with cover, title and content code only. An empty focus list
        // still adds an empty row first.
        List<KanDto.DataBean.FocusBean> focus = data.getData().getFocus();
        ArrayList<Content.DataBean.WidgetsBean> widgetsBeans = new ArrayList<>();
        for (int i = 0; i < focus.size(); i++) {
            Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
            KanDto.DataBean.FocusBean focusBean = focus.get(i);
            widgetsBean.setUrl(focusBean.getCover());
            widgetsBean.setName(focusBean.getTitle());
            widgetsBean.setContentCode(String.valueOf(1081));
            widgetsBeans.add(widgetsBean);
        }
        bean.setWidgets(widgetsBeans);
        bean.setShowTitle(false);
        bean.setContentCode(100);
        list.add(bean);

        List<KanDto.DataBean.BlocksBean> blocks = data.getData().getBlocks();
        // The last block is never visited, because of size() - 1. With 10 blocks, i runs from 0 to
        // 8.
        for (int i = 0; i < blocks.size() - 1; i++) {
            if (i == 1 || i == 2 || i == 5 || i == 6) {
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                // The first block item must exist. Only its small items are used, and a null list
                // skips the block.
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                // A count other than exactly four gives no row for these positions.
                if (smallItems2.size() == 4) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    midFirstBean.setWidgets(midWidgets);
                    midFirstBean.setContentCode(101);
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);
                }

            } else if (i == 0 || i == 3 || i == 4 || i == 7) {
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                // Six items exactly are split into [0, 3) with the title shown and [3, 6) with the
                // title hidden. Both rows are views over midWidgets.
                if (smallItems2.size() == 6) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    midFirstBean.setWidgets(midWidgets.subList(0, 3));
                    midFirstBean.setContentCode(105);
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);

                    Content.DataBean midSecondBean = new Content.DataBean();
                    midSecondBean.setWidgets(midWidgets.subList(3, 6));
                    midSecondBean.setContentCode(105);
                    midSecondBean.setTitle(blocks.get(i).getBlockName());
                    midSecondBean.setShowTitle(false);
                    list.add(midSecondBean);
                }

            } else {
                // Catches every position not matched above. For example, with 12 blocks, positions
                // 8, 9 and 10 each need exactly six items to produce one code 106 row.
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                if (smallItems2.size() == 6) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    midFirstBean.setWidgets(midWidgets);
                    midFirstBean.setContentCode(106);
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);
                }

            }


        }

        // The list order follows block order after the focus row.
        content.setData(list);

        return content;
    }

    /**
     * Position 1 needs six items and is split into two rows of three with code 105. Positions 4
     * and 10 need four items and give one row with code 101. Positions 0, 2, 3, 5, 6, 8, 9, 11 and
     * 12 need six items and give one row with code 106. Position 7 and positions above 12 add
     * nothing.
     */
    private static Content buildLayoutD(KanDto data) {
        Content content = new Content();
        ArrayList<Content.DataBean> list = new ArrayList<>();
        // 顶部轮播
        Content.DataBean bean = new Content.DataBean();
        // Every focus entry becomes a widget with cover, title and content code, even when the
        // list is empty.
        List<KanDto.DataBean.FocusBean> focus = data.getData().getFocus();
        ArrayList<Content.DataBean.WidgetsBean> widgetsBeans = new ArrayList<>();
        for (int i = 0; i < focus.size(); i++) {
            Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
            KanDto.DataBean.FocusBean focusBean = focus.get(i);
            widgetsBean.setUrl(focusBean.getCover());
            widgetsBean.setName(focusBean.getTitle());
            widgetsBean.setContentCode(String.valueOf(1081));
            widgetsBeans.add(widgetsBean);
        }
        bean.setWidgets(widgetsBeans);
        bean.setShowTitle(false);
        bean.setContentCode(100);
        list.add(bean);

        List<KanDto.DataBean.BlocksBean> blocks = data.getData().getBlocks();
        // With 14 blocks, i runs from 0 to 12, so block 13 is never read. Blocks 7, 13 and later
        // match no branch.
        for (int i = 0; i < blocks.size() - 1; i++) {
            if (i == 1) {
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                // Only position 1 is split in this layout. Its six items become a titled row and
                // an untitled row of three.
                if (smallItems2.size() == 6) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    midFirstBean.setWidgets(midWidgets.subList(0, 3));
                    midFirstBean.setContentCode(105);
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);

                    Content.DataBean midSecondBean = new Content.DataBean();
                    midSecondBean.setWidgets(midWidgets.subList(3, 6));
                    midSecondBean.setContentCode(105);
                    midSecondBean.setTitle(blocks.get(i).getBlockName());
                    midSecondBean.setShowTitle(false);
                    list.add(midSecondBean);
                }


            } else if (i == 4 || i == 10) {
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                // Blocks 4 and 10 must hold exactly four items. Any other count leaves them out.
                if (smallItems2.size() == 4) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    midFirstBean.setWidgets(midWidgets);
                    midFirstBean.setContentCode(101);
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);
                }


            } else if (i == 0 || i == 2 || i == 3 || i == 5 || i == 6 || i == 8 || i == 9 || i == 11 || i == 12) {
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                // For these nine positions, six items stay together in one titled row. Other
                // counts are dropped.
                if (smallItems2.size() == 6) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    midFirstBean.setWidgets(midWidgets);
                    midFirstBean.setContentCode(106);
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);
                }

            }
        }


        // Rows appear in block order after the focus row.
        content.setData(list);

        return content;
    }

    /**
     * Reads blocks by fixed position rather than in a single loop. Block 0 gives rows of four,
     * blocks 1 and 2 give rows of three, and blocks 6 to the last give rows of three, while blocks
     * 3, 4 and 5 are never read. Blocks 0, 1 and 2 are read unconditionally, so at least three
     * blocks, each with a first block item and a non-null small-item list, are required. Unlike
     * the other builders, this one also reads the final block.
     */
    private static Content buildLayoutA(KanDto data) {
        Content content = new Content();
        ArrayList<Content.DataBean> list = new ArrayList<>();
        // 顶部轮播
        Content.DataBean bean = new Content.DataBean();
        // Each focus entry becomes a widget with cover, title and content code. This row comes
        // first even when empty.
        List<KanDto.DataBean.FocusBean> focus = data.getData().getFocus();
        ArrayList<Content.DataBean.WidgetsBean> widgetsBeans = new ArrayList<>();
        for (int i = 0; i < focus.size(); i++) {
            Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
            KanDto.DataBean.FocusBean focusBean = focus.get(i);
            widgetsBean.setUrl(focusBean.getCover());
            widgetsBean.setName(focusBean.getTitle());
            widgetsBean.setContentCode(String.valueOf(1081));
            widgetsBeans.add(widgetsBean);
        }
        bean.setWidgets(widgetsBeans);
        bean.setShowTitle(false);
        bean.setContentCode(100);
        list.add(bean);

        // 处理body内容
        Content.DataBean bean2 = new Content.DataBean();
        List<KanDto.DataBean.BlocksBean> blocks = data.getData().getBlocks();
        ArrayList<Content.DataBean.WidgetsBean> widgetsBeans2 = new ArrayList<>();
        // There is no null check on this list, so block 0 must have a non-null small-item list.
        List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems = blocks.get(0).getBlockItems().get(0).getSmallItems();
        for (int i = 0; i < smallItems.size(); i++) {
            Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
            widgetsBean.setContentCode(String.valueOf(1081));
            widgetsBean.setName(smallItems.get(i).getTitle());
            widgetsBean.setUrl(smallItems.get(i).getCover());
            widgetsBean.setDesc(smallItems.get(i).getWord());
            widgetsBean.setLable(smallItems.get(i).getLabel().getContent());
            widgetsBeans2.add(widgetsBean);
        }
        // Block 0 gives rows of four: items 0-3 and 4-7. Items past the eighth are dropped, and
        // fewer than four items add nothing. The first row shows its title and the second hides
        // it.
        if (widgetsBeans2.size() >= 4) {
            // The rows are views over widgetsBeans2 and share its items, with content code 101.
            bean2.setWidgets(widgetsBeans2.subList(0, 4));
            bean2.setContentCode(101);
            bean2.setTitle(blocks.get(0).getBlockName());
            bean2.setShowTitle(true);
            list.add(bean2);
        }


        if (widgetsBeans2.size() >= 8) {
            Content.DataBean bean3 = new Content.DataBean();
            bean3.setWidgets(widgetsBeans2.subList(4, 8));
            bean3.setContentCode(101);
            bean3.setTitle(blocks.get(0).getBlockName());
            bean3.setShowTitle(false);
            list.add(bean3);
        }

        //处理图组数据
        ArrayList<Content.DataBean.WidgetsBean> wallWidgets = new ArrayList<>();
        // Block 1 gives up to two rows of three with code 105. Three to five items give only the
        // titled row, six or more give both rows, and items past the sixth are dropped. With two
        // items, nothing is added.
        List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> imageTexts = blocks.get(1).getBlockItems().get(0).getSmallItems();
        for (int i = 0; i < imageTexts.size(); i++) {
            Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
            widgetsBean.setContentCode(String.valueOf(1081));
            widgetsBean.setName(imageTexts.get(i).getTitle());
            widgetsBean.setUrl(imageTexts.get(i).getCover());
            widgetsBean.setDesc(imageTexts.get(i).getWord());
            widgetsBean.setLable(imageTexts.get(i).getLabel().getContent());
            wallWidgets.add(widgetsBean);
        }
        Content.DataBean bean4 = new Content.DataBean();
        if (wallWidgets.size() >= 3) {
            // The first three widgets form a titled row.
            bean4.setWidgets(wallWidgets.subList(0, 3));
            bean4.setContentCode(105);
            bean4.setTitle(blocks.get(1).getBlockName());
            bean4.setShowTitle(true);
            list.add(bean4);
        }

        if (wallWidgets.size() >= 6) {
            Content.DataBean bean5 = new Content.DataBean();
            // Items 3 to 5 form the untitled row, which shares block 1's name as its title.
            bean5.setWidgets(wallWidgets.subList(3, 6));
            bean5.setContentCode(105);
            bean5.setTitle(blocks.get(1).getBlockName());
            bean5.setShowTitle(false);
            list.add(bean5);
        }

        //第三组图片数据
        ArrayList<Content.DataBean.WidgetsBean> wallWidgets2 = new ArrayList<>();

        // Block 2 gives a titled row of its first three items and, only with at least eight items,
        // an untitled row of items 3 to 7 with code 107. For example, seven items give only the
        // first row, and items 3 to 6 are dropped. Ten items give rows [0, 3) and [3, 8), and
        // items 8 and 9 are dropped.
        List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> imageTexts2 = blocks.get(2).getBlockItems().get(0).getSmallItems();
        for (int i = 0; i < imageTexts2.size(); i++) {
            Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
            widgetsBean.setContentCode(String.valueOf(1081));
            widgetsBean.setName(imageTexts2.get(i).getTitle());
            widgetsBean.setUrl(imageTexts2.get(i).getCover());
            widgetsBean.setDesc(imageTexts2.get(i).getWord());
            widgetsBean.setLable(imageTexts2.get(i).getLabel().getContent());
            wallWidgets2.add(widgetsBean);
        }
        Content.DataBean bean6 = new Content.DataBean();
        if (wallWidgets2.size() >= 3) {
            bean6.setWidgets(wallWidgets2.subList(0, 3));
            bean6.setContentCode(105);
            bean6.setTitle(blocks.get(2).getBlockName());
            bean6.setShowTitle(true);
            list.add(bean6);
        }

        Content.DataBean bean7 = new Content.DataBean();
        // The second row spans five widgets, not three, because subList(3, 8) takes indices 3
        // through 7.
        if (wallWidgets2.size() >= 8) {
            bean7.setWidgets(wallWidgets2.subList(3, 8));
            bean7.setContentCode(107);
            bean7.setTitle(blocks.get(2).getBlockName());
            bean7.setShowTitle(false);
            list.add(bean7);
        }

        // Starts at block 6, skipping blocks 3, 4 and 5, and runs through the last block
        // inclusive, so the final block is read here. With six blocks or fewer the loop does not
        // run.
        for (int i = 6; i < blocks.size(); i++) {
            ArrayList<Content.DataBean.WidgetsBean> rowWidgets = new ArrayList<>();
            // Each block from 6 on must have a first block item and a non-null small-item list,
            // because there is no skip here.
            List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems1 = blocks.get(i).getBlockItems().get(0).getSmallItems();
            for (int j = 0; j < smallItems1.size(); j++) {
                Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                widgetsBean.setContentCode(String.valueOf(1081));
                widgetsBean.setName(smallItems1.get(j).getTitle());
                widgetsBean.setUrl(smallItems1.get(j).getCover());
                widgetsBean.setDesc(smallItems1.get(j).getWord());
                widgetsBean.setLable(smallItems1.get(j).getLabel().getContent());
                rowWidgets.add(widgetsBean);
            }
            Content.DataBean bean2Moudle = new Content.DataBean();
            // Same split as block 1: three to five items give one titled row, six or more add an
            // untitled second row, and items past six are dropped. For example, eight items give
            // [0, 3) and [3, 6).
            if (rowWidgets.size() >= 3) {
                bean2Moudle.setWidgets(rowWidgets.subList(0, 3));
                bean2Moudle.setContentCode(105);
                bean2Moudle.setTitle(blocks.get(i).getBlockName());
                bean2Moudle.setShowTitle(true);
                list.add(bean2Moudle);
            }

            Content.DataBean bean3Module = new Content.DataBean();
            if (rowWidgets.size() >= 6) {
                bean3Module.setWidgets(rowWidgets.subList(3, 6));
                bean3Module.setContentCode(105);
                bean3Module.setTitle(blocks.get(i).getBlockName());
                bean3Module.setShowTitle(false);
                list.add(bean3Module);
            }

        }
        // The result holds the focus row, then the rows from blocks 0, 1 and 2, then rows from
        // block 6 onward, in that order.
        content.setData(list);
        return content;
    }


    /**
     * Block 0 is never read because i starts at 1, block 7 is always skipped, and the last block
     * is excluded by size() - 1. Block 8 gives one titled row of all its items with code 101,
     * whatever their count. Every other visited block needs exactly six items and gives two rows
     * of three with code 105.
     */
    private static Content buildLayoutC(KanDto data) {
        Content content = new Content();
        ArrayList<Content.DataBean> list = new ArrayList<>();
        // 顶部轮播
        Content.DataBean bean = new Content.DataBean();
        // Each focus entry becomes one widget with cover, title and content code.
        List<KanDto.DataBean.FocusBean> focus = data.getData().getFocus();
        ArrayList<Content.DataBean.WidgetsBean> widgetsBeans = new ArrayList<>();
        for (int i = 0; i < focus.size(); i++) {
            Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
            KanDto.DataBean.FocusBean focusBean = focus.get(i);
            widgetsBean.setUrl(focusBean.getCover());
            widgetsBean.setName(focusBean.getTitle());
            widgetsBean.setContentCode(String.valueOf(1081));
            widgetsBeans.add(widgetsBean);
        }
        bean.setWidgets(widgetsBeans);
        bean.setShowTitle(false);
        bean.setContentCode(100);
        list.add(bean);

        List<KanDto.DataBean.BlocksBean> blocks = data.getData().getBlocks();
        // With 10 blocks, i runs from 1 to 8, so blocks 0 and 9 are never used and block 7 is
        // skipped by the first branch.
        for (int i = 1; i < blocks.size() - 1; i++) {
            if (i == 7) {
                continue;
            } else if (i == 8) {
                ArrayList<Content.DataBean.WidgetsBean> headerWidgets = new ArrayList<>();

                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems = blocks.get(i).getBlockItems().get(0).getSmallItems();
                // A null list skips block 8. An empty list passes this check and still adds a
                // titled row with no widgets.
                if (smallItems == null) {
                    continue;
                }
                // Every item is kept. There is no count test or trimming, unlike the six-item
                // branch below.
                for (int j = 0; j < smallItems.size(); j++) {
                    Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                    widgetsBean.setContentCode(String.valueOf(1081));
                    widgetsBean.setName(smallItems.get(j).getTitle());
                    widgetsBean.setUrl(smallItems.get(j).getCover());
                    widgetsBean.setDesc(smallItems.get(j).getWord());
                    widgetsBean.setLable(smallItems.get(j).getLabel().getContent());
                    headerWidgets.add(widgetsBean);
                }
                Content.DataBean bean22 = new Content.DataBean();
                bean22.setWidgets(headerWidgets);
                bean22.setContentCode(101);
                bean22.setTitle(blocks.get(i).getBlockName());
                bean22.setShowTitle(true);
                list.add(bean22);

            } else {
                // Positions other than 7 and 8 land here, for example 1 to 6 and 9 onward.
                ArrayList<Content.DataBean.WidgetsBean> midWidgets = new ArrayList<>();
                List<KanDto.DataBean.BlocksBean.BlockItemsBean.SmallItemsBean> smallItems2 = blocks.get(i).getBlockItems().get(0).getSmallItems();
                if (smallItems2 == null) {
                    continue;
                }
                // Exactly six items are required. Other counts add nothing for the block.
                if (smallItems2.size() == 6) {
                    for (int j = 0; j < smallItems2.size(); j++) {
                        Content.DataBean.WidgetsBean widgetsBean = new Content.DataBean.WidgetsBean();
                        widgetsBean.setContentCode(String.valueOf(1081));
                        widgetsBean.setName(smallItems2.get(j).getTitle());
                        widgetsBean.setUrl(smallItems2.get(j).getCover());
                        widgetsBean.setDesc(smallItems2.get(j).getWord());
                        widgetsBean.setLable(smallItems2.get(j).getLabel().getContent());
                        midWidgets.add(widgetsBean);
                    }
                    Content.DataBean midFirstBean = new Content.DataBean();
                    // The two rows are views over midWidgets. The first shows the block name, and
                    // the second has the same title but hides it.
                    midFirstBean.setWidgets(midWidgets.subList(0, 3));
                    midFirstBean.setContentCode(105);
                    midFirstBean.setTitle(blocks.get(i).getBlockName());
                    midFirstBean.setShowTitle(true);
                    list.add(midFirstBean);

                    Content.DataBean midSecondBean = new Content.DataBean();
                    midSecondBean.setWidgets(midWidgets.subList(3, 6));
                    midSecondBean.setContentCode(105);
                    midSecondBean.setTitle(blocks.get(i).getBlockName());
                    midSecondBean.setShowTitle(false);
                    list.add(midSecondBean);
                }

            }

        }
        // Rows keep block order after the focus row, and block 8's single row sits between its
        // neighbours' split rows.
        content.setData(list);
        return content;
    }


    /**
     * Builds one label per ten-video page for the group at index. The label index is the
     * zero-based start of the page, and its text is the one-based range of the page. For example,
     * 23 videos give three pages: index 0 "1-10", index 10 "11-20" and index 20 "21-23". An empty
     * group gives an empty list, not null.
     */
    public static ArrayList<GroupVo> buildPageGroups(CommonVideoVo contentVo, int index) {
        ArrayList<GroupVo> pageList = null;
        // Returns null, not an empty list, when contentVo is null or index is not below the number
        // of groups. getGroupVideos() must not return null, because size() is called on it.
        if (contentVo == null || contentVo.getGroupVideos().size() <= index) {
            return null;
        }
        pageList = new ArrayList<>();
        // The cast requires the stored group to be an ArrayList at runtime. Any other List
        // implementation throws ClassCastException.
        ArrayList<VideoVo> videoVos = (ArrayList<VideoVo>) contentVo.getGroupVideos().get(index);
        // Ceiling of size / 10: 23 gives 23 % 10 = 3, so 23 / 10 + 1 = 3 pages. 20 gives 20 % 10 =
        // 0, so 2 pages. 0 gives 0 pages, so the loop does not run.
        int size = videoVos.size() % 10 > 0 ? videoVos.size() / 10 + 1 : videoVos.size() / 10;
        for (int i = 0; i < size; i++) {
            GroupVo vo = new GroupVo();
            // The start offset steps by ten: 0, 10, 20.
            vo.setIndex(i * 10);
            // Only the final page can be short. For 20 videos the last label is "11-20", the same
            // as a full page.
            if (i == size - 1) {
                // the last page ends at the final video
                vo.setShowText(String.valueOf(i * 10 + 1) + "-" + videoVos.size());
            } else {
                // Full pages end ten past their start, so i = 1 gives "11-20".
                vo.setShowText(String.valueOf(i * 10 + 1) + "-" + (i * 10 + 10));
            }
            pageList.add(vo);
        }

        // Holds exactly size entries, in page order.
        return pageList;
    }


}
