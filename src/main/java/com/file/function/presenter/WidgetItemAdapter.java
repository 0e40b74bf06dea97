/*
 * A ClickBridgeAdapter that keeps the raw widget list so its click listener can look up a clicked
 * widget by position; the list must be in the same order as the wrapped adapter's items.
 */
package com.file.function.presenter;

import androidx.leanback.widget.ObjectAdapter;

import com.file.function.widgets.adapter.ClickBridgeAdapter;

import java.util.List;

class WidgetItemAdapter extends ClickBridgeAdapter {
  final List widgets;

    WidgetItemAdapter( WidgetRowPresenter.RowViewHolder rowViewHolder, ObjectAdapter objectAdapter, List list) {
        super(objectAdapter);
         this.widgets =list;
    }

    @Override
    public ClickBridgeAdapter.ItemClickListener createItemClickListener() {
        return new WidgetItemClickListener(this);
    }
}
