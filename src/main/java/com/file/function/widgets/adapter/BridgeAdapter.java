/*
 * Adds no behaviour to ClickBridgeAdapter; it gives the dialogs listener types under their own
 * names, and its focus listener maps onItemFocused onto onItemFocusChanged with the same
 * arguments.
 */
package com.file.function.widgets.adapter;

import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

/**
 * ClickBridgeAdapter for the dialogs, whose subclasses return OnItemClickListener and
 * OnItemFocusListener from createItemClickListener and createItemFocusListener.
 */
public class BridgeAdapter extends ClickBridgeAdapter {

    public BridgeAdapter(ObjectAdapter adapter) {
        super(adapter);
    }

    public interface OnItemClickListener extends ItemClickListener {
    }

    public interface OnItemFocusListener extends ItemFocusListener {
        void onItemFocusChanged(View view, Presenter.ViewHolder holder, Object item, boolean hasFocus, int position);

        /**
         * This default bridge lets a lambda implement only onItemFocusChanged and still work where
         * an ItemFocusListener is expected.
         */
        @Override
        default void onItemFocused(View view, Presenter.ViewHolder holder, Object item, boolean hasFocus, int position) {
            onItemFocusChanged(view, holder, item, hasFocus, position);
        }
    }
}
