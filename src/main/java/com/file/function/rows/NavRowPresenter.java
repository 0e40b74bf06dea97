/*
 * Lays out the navigation row and maps a click on each nav item to a screen or action by the
 * item's numeric id. When a row view holder is built, it sets the item spacing and focus
 * scrolling, restyles the row header, and installs one shared click listener. Ids 13, 14, 15, 21,
 * 22 and 23 open their screens with the clicked view's context, id 24 runs Beta.checkUpgrade, and
 * other ids or item types do nothing.
 */
package com.file.function.rows;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.file.function.activity.AboutUsActivity;
import com.file.function.activity.FavorActivity;
import com.file.function.activity.HistoryActivity;
import com.file.function.activity.ParseManageActivity;
import com.file.function.activity.RuleManageActivity;
import com.file.function.activity.VideoCategoryActivity;
import com.file.function.base.TabRowPresenter;
import com.file.function.bean.Content;
import com.file.function.util.DensityUtils;
import com.tencent.bugly.beta.Beta;

public class NavRowPresenter extends TabRowPresenter {
    @Override
    @SuppressLint("RestrictedApi")
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        // The base presenter must build the holder first, since the grid and header view read
        // below come from it.
        super.initializeRowViewHolder(holder);
        ListRowPresenter.ViewHolder vp = (ListRowPresenter.ViewHolder) holder;

        // 24 dp between items, converted to pixels for the screen density.
        vp.getGridView().setHorizontalSpacing(DensityUtils.dp2px(vp.getGridView().getContext(), 24));

        // FOCUS_SCROLL_ITEM scrolls the row so the focused item is aligned as focus moves along
        // it.
        vp.getGridView().setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);

        //修改头部title的大小
        TextView textView = vp.getHeaderViewHolder().view.findViewById(R.id.row_header);
        // The header's text size, color and bottom padding are set once per row holder, so every
        // row drawn by this presenter shares the style.
        textView.setTextSize(DensityUtils.dp2px(textView.getContext(), 15));
        textView.setTextColor(textView.getContext().getResources().getColor(com.file.function.R.color.white_585d6f));
        textView.setPadding(0, 0, 0, 20);

        // The id checks are separate ifs with distinct values, so at most one matches; for example
        // an item with id 14 opens the history screen.
        setItemClickListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof Content.DataBean.WidgetsBean) {
                Content.DataBean.WidgetsBean tab = (Content.DataBean.WidgetsBean) item;
                tab.getName();
                if (tab.getId() == 13) {
                    // 影视分类
                    VideoCategoryActivity.start(itemViewHolder.view.getContext());
                }
                if (tab.getId() == 14) {
                    // 历史记录
                    HistoryActivity.start(itemViewHolder.view.getContext());
                }
                if (tab.getId() == 15) {
                    // 我的收藏
                    FavorActivity.start(itemViewHolder.view.getContext());
                }
                if (tab.getId() == 21) {
                    // 关于我们
                    AboutUsActivity.launch(itemViewHolder.view.getContext());
                }
                if (tab.getId() == 22) {
                    // 解析设置
                    ParseManageActivity.start(itemViewHolder.view.getContext());
                }
                if (tab.getId() == 23) {
                    // 规则设置
                    RuleManageActivity.start(itemViewHolder.view.getContext());
                }
                if (tab.getId() == 24) {
                    // 软件更新
                    Beta.checkUpgrade();
                }
            }
        });
    }
}
