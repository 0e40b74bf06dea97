/*
 * Wires item listeners once per created view holder: onCreate asks the hook getters in a fixed
 * order, takes the first non-null listener of each kind and sets it on the item view. The
 * listeners read the item and position from the view holder when the event fires, so a recycled
 * holder reports its current item. Focus handling wraps any listener already on the view rather
 * than replacing it.
 */
package com.file.function.widgets.adapter;

import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

/**
 * ItemBridgeAdapter that hands clicks, long clicks and focus changes of each item view to the
 * listeners a subclass returns. Subclasses name these hooks in several ways; every name of a kind
 * is asked and the first listener returned is used. A hook left at null sets nothing.
 */
public class ClickBridgeAdapter extends ItemBridgeAdapter {

    public ClickBridgeAdapter(ObjectAdapter adapter) {
        super(adapter);
    }

    /**
     * All hooks return null here; a subclass overrides the ones it needs.
     */
    public ItemClickListener getItemClickListener() {
        return null;
    }

    public ItemClickListener createItemClickListener() {
        return null;
    }

    public ItemClickListener getClickListener() {
        return null;
    }

    public ItemClickListener getOnItemClickListener() {
        return null;
    }

    public ItemClickListener createClickListener() {
        return null;
    }

    public ItemLongClickListener getItemLongClickListener() {
        return null;
    }

    public ItemLongClickListener getLongClickListener() {
        return null;
    }

    public ItemLongClickListener getOnItemLongClickListener() {
        return null;
    }

    public ItemFocusListener getFocusListener() {
        return null;
    }

    public ItemFocusListener createItemFocusListener() {
        return null;
    }

    public ItemFocusListener createFocusListener() {
        return null;
    }

    /**
     * Returns the first non-null argument, so (null, b, c) gives b; if every argument is null, or
     * none is given, it returns null.
     */
    @SafeVarargs
    private static <T> T first(T... listeners) {
        for (T listener : listeners) {
            if (listener != null) {
                return listener;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(ViewHolder viewHolder) {
        super.onCreate(viewHolder);
        View view = viewHolder.itemView;
        // Order matters: if a subclass overrides both getItemClickListener and
        // createClickListener, only getItemClickListener's listener is used.
        ItemClickListener click = first(getItemClickListener(), createItemClickListener(),
                getClickListener(), getOnItemClickListener(), createClickListener());
        if (click != null) {
            // The position is read at click time; getAdapterPosition can return -1 (NO_POSITION)
            // if the item was removed and layout has not caught up.
            view.setOnClickListener(v -> click.onItemClick(v, viewHolder.getViewHolder(),
                    viewHolder.getItem(), viewHolder.getAdapterPosition()));
        }
        ItemLongClickListener longClick = first(getItemLongClickListener(), getLongClickListener(),
                getOnItemLongClickListener());
        if (longClick != null) {
            // The listener's return value is passed back, so returning true consumes the long
            // press.
            view.setOnLongClickListener(v -> longClick.onItemLongClick(v, viewHolder.getViewHolder(),
                    viewHolder.getItem()));
        }
        ItemFocusListener focus = first(getFocusListener(), createItemFocusListener(), createFocusListener());
        if (focus != null) {
            // A focus listener the presenter set on the view keeps running before this one.
            View.OnFocusChangeListener presenterListener = view.getOnFocusChangeListener();
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (presenterListener != null) {
                    presenterListener.onFocusChange(v, hasFocus);
                }
                focus.onItemFocused(v, viewHolder.getViewHolder(), viewHolder.getItem(), hasFocus,
                        viewHolder.getAdapterPosition());
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(View view, Presenter.ViewHolder viewHolder, Object item);
    }

    public interface ItemFocusListener {
        void onItemFocused(View view, Presenter.ViewHolder viewHolder, Object item, boolean hasFocus, int position);
    }
}
