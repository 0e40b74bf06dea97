/*
 * Runs loadData once, and only after both the activity setup has finished and the fragment has
 * been marked visible, whichever of the two comes last. The dataLoaded flag then stops repeat
 * loads.
 */
package com.file.function.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class LazyLoadFragment extends Fragment {


    protected boolean visibleToUser;
    protected boolean viewCreated;
    protected boolean dataLoaded;

    private void loadIfReady() {
        loadIfReady(false);
    }

    /**
     * force skips the dataLoaded check so data can be loaded again, but both readiness flags must
     * still be true.
     */
    private void loadIfReady(boolean force) {
        if (visibleToUser && viewCreated && (!dataLoaded || force)) {
            loadData();
            dataLoaded = true;
        }
    }

    /**
     * 加载数据，在界面可见且已初始化时调用
     */
    public abstract void loadData();

    /**
     * 界面初始化完毕
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        loadIfReady();
    }
}
