/*
 * Builds one page fragment per tab from the list given to setTabs. Position 0 gets a content
 * fragment, positions 1 to 4 get category fragments, and every later position gets a video
 * fragment. Until tabs are set, the count is zero.
 */
package com.file.function.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.file.function.bean.Title;
import com.file.function.fragment.CategoryFragment;
import com.file.function.fragment.ContentFragment;
import com.file.function.fragment.TabVideoFragment;

import java.util.List;

public class TabPagerAdapter extends CachedFragmentPagerAdapter {

    private List<Title.DataBean> tabs;

    public TabPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setTabs(List<Title.DataBean> tabs) {
        this.tabs = tabs;
    }


    @Override
    public int getCount() {
        // With no tabs the pager sees zero pages, so getItem is never asked for a position while
        // tabs is null.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // 对应页面的 fragment
        if (position == 0) {
            return ContentFragment.newInstance(position, tabs.get(position).getTabCode());
        }
        if(position == 1 || position == 2 || position == 3 || position == 4){
            return CategoryFragment.newInstance(position,tabs.get(position).getTabCode());
        }else {
            // Video pages need more than the tab code: the tab's category, tag name and path are
            // all passed in, so a tab at position 5 or later must carry these fields.
            return TabVideoFragment.newInstance(position, tabs.get(position).getTabCode(), tabs.get(position).getCategory(), tabs.get(position).getTagName(), tabs.get(position).getPath());
        }
    }
}
