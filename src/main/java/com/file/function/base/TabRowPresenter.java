/*
 * List row presenter that puts one shared item click listener on each row's view holder while the
 * row is attached to the window. It removes the listener again on detach, but only when a listener
 * is set.
 */
package com.file.function.base;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public class TabRowPresenter extends ListRowPresenter {
    private BaseOnItemViewClickedListener itemClickListener;
    public BaseOnItemViewClickedListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(BaseOnItemViewClickedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onRowViewAttachedToWindow(RowPresenter.ViewHolder vh) {
        super.onRowViewAttachedToWindow(vh);
        // The listener is read at each attach, so a listener set later is picked up when a row
        // next attaches.
        if (getItemClickListener() != null) {
            vh.setOnItemViewClickedListener(getItemClickListener());
        }
    }

    @Override
    protected void onRowViewDetachedFromWindow(RowPresenter.ViewHolder vh) {
        super.onRowViewDetachedFromWindow(vh);
        if (getItemClickListener() != null) {
            vh.setOnItemViewClickedListener(null);
        }
    }
}
