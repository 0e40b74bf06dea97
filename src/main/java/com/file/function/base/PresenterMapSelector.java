/*
 * Picks a presenter for each item in two stages. It first looks for an exact match on the item's
 * class. For classes registered with subtypes, such as ListRow, it matches on the class of the
 * presenter used by the row's own adapter. Each distinct presenter is also collected once for
 * getPresenters.
 */
package com.file.function.base;

import androidx.collection.ArrayMap;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.ArrayList;

public class PresenterMapSelector extends PresenterSelector{

    private final ArrayList<Presenter> presenters = new ArrayList<>();
    /**
     * Outer key is the item class, inner key is the class of the row adapter's presenter.
     */
    private final ArrayMap<Class<?>, ArrayMap<Class<?>, Presenter>> subtypePresenters = new ArrayMap<>();
    private final ArrayMap<Class<?>, Presenter> classPresenters = new ArrayMap<>();

    /**
     * 添加不需要嵌套Presenter
     */
    public void addPresenter(Class<?> cls, Presenter presenter) {
        classPresenters.put(cls,presenter);
        if (!presenters.contains(presenter)){
            presenters.add(presenter);
        }

    }
    /**
     * 添加需要被嵌套的Presenter
     */
    public void addSubtypePresenter(Class<?> cls, Presenter presenter, Class<?> subType) {
        ArrayMap<Class<?>, Presenter> subPresenters = subtypePresenters.get(cls);
        if (null == subPresenters) {
            subPresenters = new ArrayMap<>();
        }
        subPresenters.put(subType, presenter);
        // Put back every time because a freshly created inner map is not stored anywhere until
        // this line.
        subtypePresenters.put(cls, subPresenters);
        if (!presenters.contains(presenter)){
            presenters.add(presenter);
        }
    }

    @Override
    public Presenter getPresenter(Object item) {
        Class<?> cls = item.getClass();
        // Only the exact runtime class matches here, so a subclass of a registered class falls
        // through to the subtype maps.
        Presenter presenter = classPresenters.get(cls);
        if (null != presenter) {
            return presenter;
        }
        ArrayMap<Class<?>, Presenter> subPresenters = subtypePresenters.get(cls);
        if (null != subPresenters) {
            // A single subtype entry is returned without looking at the item, so any row of that
            // class matches it.
            if (subPresenters.size() == 1) {
                return subPresenters.valueAt(0);
            } else if (subPresenters.size() > 1) {
                if (!(item instanceof ListRow)) {
                    // With two or more subtypes the choice depends on the row's adapter, so an
                    // item that is not a ListRow cannot be resolved.
                    throw new NullPointerException("presenter == null, please add presenter " +
                            "to PresenterSelector");
                }
                ListRow listRow = (ListRow) item;
                // The row's adapter is asked for its presenter, with the row passed in as the
                // item, and the class of that presenter becomes the lookup key.
                Class<?> subType = listRow.getAdapter().getPresenter(listRow).getClass();
                // Walks up the superclass chain: an adapter presenter that extends a registered
                // class matches that entry. The loop stops at the first hit or after Object.
                do {
                    presenter = subPresenters.get(subType);
                    subType = subType.getSuperclass();
                } while (null == presenter && null != subType);
            }
        }
        // Reached when nothing matched, including a subtype walk that got past Object without a
        // hit.
        if (null == presenter) {
            throw new NullPointerException("presenter == null, please add presenter " +
                    "to PresenterSelector");
        }
        return presenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return presenters.toArray(new Presenter[0]);
    }
}
