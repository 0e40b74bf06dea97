/*
 * Styles a result header row and turns a clicked item's name into a search keyword. Setup sets 24
 * dp item spacing, item-by-item focus scrolling and the header's text style, then installs the
 * click listener. A click on a widget item opens ShowResultActivity with that keyword.
 */
package com.file.function.rows;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.file.function.activity.ShowResultActivity;
import com.file.function.base.TabRowPresenter;
import com.file.function.bean.Content;
import com.file.function.util.DensityUtils;

public class ResultHeaderRowPresenter extends TabRowPresenter {
    @Override
    @SuppressLint("RestrictedApi")
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        ListRowPresenter.ViewHolder vp = (ListRowPresenter.ViewHolder) holder;

        vp.getGridView().setHorizontalSpacing(DensityUtils.dp2px(vp.getGridView().getContext(), 24));

        vp.getGridView().setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);

        //修改头部title的大小
        TextView textView = vp.getHeaderViewHolder().view.findViewById(R.id.row_header);
        textView.setTextSize(DensityUtils.dp2px(textView.getContext(), 15));
        textView.setTextColor(textView.getContext().getResources().getColor(com.file.function.R.color.white_585d6f));
        textView.setPadding(0, 0, 0, 20);

        // Items that are not widget beans are ignored.
        setItemClickListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof Content.DataBean.WidgetsBean) {
                Content.DataBean.WidgetsBean value = (Content.DataBean.WidgetsBean) item;
                String keyword = value.getName();
                // When the name has both title marks, the keyword is the text between the first 《
                // and the last 》, so "Watch 《Alpha》 now" gives "Alpha"; names without both marks
                // pass through unchanged.
                if (keyword.contains("《") && keyword.contains("》")) {
                    int start = keyword.indexOf("《");
                    int end = keyword.lastIndexOf("》");
                    keyword = keyword.substring(start + 1, end);
                }
                ShowResultActivity.start(itemViewHolder.view.getContext(), keyword);
            }
        });
    }
}
