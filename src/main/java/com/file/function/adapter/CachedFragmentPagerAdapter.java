/*
 * Keeps a position-indexed record of the fragments the state pager adapter currently has alive:
 * each fragment is stored when the pager instantiates its page and dropped when the pager destroys
 * it. Subclasses still supply the page count and create the fragments.
 */
package com.file.function.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class CachedFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only pages the pager has live, keyed by position, so its size is the number of live
     * pages.
     */
    private SparseArray<Fragment> fragments;

    CachedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new SparseArray<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass saves and removes the fragment, so the map
        // never outlives the page.
        fragments.remove(position);
        String tag = "destroyItem: " + fragments.size();
        super.destroyItem(container, position, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either a restored fragment or one newly created by getItem, and
        // that instance is what gets cached.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        String tag = "instantiateItem: " + fragments.size();
        return fragment;
    }
}
