package com.file.function.adapter;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Leanback adapter over a plain list that can reverse its order in place; every change to the list
 * is reported with a matching notification.
 */
public class ReversibleItemListAdapter extends ObjectAdapter {
    // Holds the items
    protected final List items = new ArrayList();
    private boolean reversed;

    /**
     * @param presenter A Presenter used to create views for items in this adapter.
     */
    public ReversibleItemListAdapter(Presenter presenter) {
        super(presenter);
        new ArrayList<>();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }

    /**
     * Observers are notified synchronously as each change happens.
     */
    @Override
    public boolean isImmediateNotifySupported() {
        return true;
    }

    public void notifyArrayItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    /**
     * Reversal is reported as a change of the whole range, not as moves, so every visible row is
     * rebound. The order stays reversed for items added later, until the next call.
     */
    public void reverseItems() {
        reversed = !reversed;
        Collections.reverse(items);
        notifyArrayItemRangeChanged(0, items.size());
    }

    /**
     * Inserts all of the elements from Collection to the adapter.
     *
     * @param index Index at which to insert the first element from c.
     * @param c     Collection with items to add to the adapter.
     */
    public void addAll(int index, Collection c) {
        // An empty collection returns before any change, so no zero-length insert is reported.
        int divider = c.size();
        if (divider == 0) {
            return;
        }

        if (reversed) {
            List list = new ArrayList(c);
            Collections.reverse(list);
            c = list;
        }
        // The index must lie between 0 and size(), or List.addAll throws before any notification.
        items.addAll(index, c);
        notifyItemRangeInserted(index, divider);
    }

    /**
     * Removes all items from the adapter.
     */
    public void clear() {
        // The count is read before clearing because the removal notice needs it.
        int itemCount = items.size();
        if (itemCount == 0) {
            return;
        }
        items.clear();
        notifyItemRangeRemoved(0, itemCount);
    }
}
