/*
 * Lays out a result link row and opens a search for the clicked item. Setup sets 24 dp item
 * spacing and item-by-item focus scrolling and leaves the row header as the base presenter styled
 * it. A click on a widget item extracts a keyword from its name and opens ShowResultActivity with
 * it.
 */
package com.file.function.rows;

import android.annotation.SuppressLint;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.file.function.activity.ShowResultActivity;
import com.file.function.base.TabRowPresenter;
import com.file.function.bean.Content;
import com.file.function.util.DensityUtils;

public class ResultLinkRowPresenter extends TabRowPresenter {
    @Override
    @SuppressLint("RestrictedApi")
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        ListRowPresenter.ViewHolder vp = (ListRowPresenter.ViewHolder) holder;

        vp.getGridView().setHorizontalSpacing(DensityUtils.dp2px(vp.getGridView().getContext(), 24));

        // FOCUS_SCROLL_ITEM keeps the focused item aligned as the user moves along the row.
        vp.getGridView().setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);

        setItemClickListener(new BaseOnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o,
                                      RowPresenter.ViewHolder rowViewHolder, Object row) {
                // Clicks on items of any other type do nothing.
                if (o instanceof Content.DataBean.WidgetsBean) {
                    Content.DataBean.WidgetsBean value = (Content.DataBean.WidgetsBean) o;
                    String keyword = value.getName();
                    // With both title marks present, the keyword is the text between the first 《
                    // and the last 》, so "See 《Beta》 here" becomes "Beta"; other names are
                    // searched as they are.
                    if (keyword.contains("《") && keyword.contains("》")) {
                        int start = keyword.indexOf("《");
                        int end = keyword.lastIndexOf("》");
                        keyword = keyword.substring(start + 1, end);
                    }
                    ShowResultActivity.start(itemViewHolder.view.getContext(), keyword);
                }
            }
        });
    }
}
