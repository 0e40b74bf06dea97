/*
 * Leanback vertical grid with paging and remote-control tweaks. A scroll listener asks the
 * LoadListener for more data when the last visible item comes within three of the end, gated by
 * isLoading and hasMore, which the caller sets; autoRefresh reopens paging and asks for a refresh.
 * dispatchKeyEvent lets BACK jump to a default position and lets DOWN from the row above a short
 * last row land on the last item. mLoadState is a separate status set and read by the notify and
 * is methods and does not gate loading.
 */
package com.file.function.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

public class AppVerticalGridView extends VerticalGridView {

    private static final String TAG = "AppVerticalGridView";

    public interface LoadListener{
        void onRefresh();
        void onLoadMore();
    }

    private LoadListener listener;
    // 是否还有更多数据？
    private boolean hasMore = true;

    // 加载状态
    private int mLoadState = 2;
    // 当前是否为加载中的状态
    private boolean isLoading = false;

    private boolean enableBackToTop = true;
    // 返回默认的位置
    private int defaultBackPos = 0;

    /**
     * Last state from onScrollStateChanged; loads are triggered only while the list is moving.
     */
    private int currentScrollState;


    /**
     * Attached only by setColumnNumbers, so load-more never fires until that is called.
     */
    RecyclerView.OnScrollListener   onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            currentScrollState = newState;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 只有当不在加载中且还有更多数据时才允许触发加载
            if(!isLoading&&hasMore){ // 只有在滑动状态下才可以触发加载更多
                if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Example: 30 items, last visible position 27 → 27 >= 27, load more. Nothing here
                // sets isLoading, so unless the caller calls setLoading(true), each further scroll
                // step near the end calls onLoadMore again.
                if (visibleItemCount > 0&&getLastVisiblePosition()>= totalItemCount - 3 ) {
                    loadMoreData();
                }
            }
        }
    };


    public AppVerticalGridView(Context context) {
        this(context, null);
    }

    public AppVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    private boolean isDirectKeyCode(int code){
        return code == KeyEvent.KEYCODE_DPAD_UP||code == KeyEvent.KEYCODE_DPAD_DOWN||code == KeyEvent.KEYCODE_DPAD_LEFT||code == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
    /**
     * Column count given to setColumnNumbers; 0 means unset, which disables the DOWN handling and
     * makes isFocusOnBottomRow assume 5.
     */
    private int mNumColumns ;

    private void loadMoreData(){
        if(listener!=null){
            listener.onLoadMore();
        }
    }

    public void autoRefresh(){
        // A refresh starts from the first page again, so load-more is allowed again.
        hasMore = true;
        if(listener!=null){
            listener.onRefresh();
        }
    }





    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(isDirectKeyCode(event.getKeyCode())){
                // 处理键值
                // 获取聚焦的view
                int direction = View.FOCUS_DOWN;
                switch (event.getKeyCode()){
                    case KeyEvent.KEYCODE_DPAD_UP:
                        direction = View.FOCUS_UP;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        direction = View.FOCUS_DOWN;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        direction = View.FOCUS_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        direction = View.FOCUS_RIGHT;
                        break;
                }
                // The found view is only logged; focus movement is still left to the base class.
                View v = FocusFinder.getInstance().findNextFocus((ViewGroup) getParent(),this,direction);
                Log.d(TAG, direction+"==="+(v == null));
            }
            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_BACK:
                    // 是否开启了返回顶部

                    if(enableBackToTop){
                        // BACK is consumed only when enabled and the selection is past 0 and not
                        // already at defaultBackPos; otherwise it passes on, so a second BACK can
                        // leave the screen.
                        if(getSelectedPosition()>0&&getSelectedPosition()!=defaultBackPos){ // 移动到默认位置
                            setSelectedPosition(defaultBackPos);
                            return true;

                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    //是否到了底部列 选中最后一项
                    if(mNumColumns!=0){
                        Adapter adapter = getAdapter();
                        if(adapter!=null){
                            int rowCount = 0;
                            int position = adapter.getItemCount()+1;
                            // Only applies when the last row is short, that is, the item count is
                            // not a multiple of the column count.
                            if(position>=mNumColumns&&adapter.getItemCount()%mNumColumns!=0) {

                                int nowPos = getSelectedPosition();
                                int itemCount = adapter.getItemCount();
                                rowCount = itemCount/mNumColumns+1;
                                // With more than one column, 1 % columns is 1, so nextRow is the
                                // index of the row below the selection.
                                int nextRow = 1%mNumColumns+nowPos==0?(nowPos/mNumColumns):(nowPos/mNumColumns)+1;
                                // Example: 5 columns, 12 items → rowCount 3; from position 7
                                // nextRow is 2 and 7+1+5 = 13 > 12, so no item lies below and item
                                // 11 is selected. From 6 the item below (11) exists, so the key
                                // passes on.
                                if(nextRow == rowCount-1&&(nowPos+1+mNumColumns)>itemCount){
                                    // 选中最后一项
                                    setSelectedPositionSmooth(adapter.getItemCount()-1);
                                    return true;
                                }

                            }
                        }

                    }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取最后一个可见Item对应的position
     * Note:需要考虑GridView有多列的情况
     */
    public int getLastVisiblePosition()
    {
        //这个是GridView的直接子View个数
        int childViewCount = getChildCount();

        //至少包含一个item
        if (childViewCount != 0)
        {
            // In a multi-column grid the last child is the last visible item; with no children 0
            // is returned.
            View lastChildView = getChildAt(childViewCount - 1);
            return getChildAdapterPosition(lastChildView);
        }

        return 0;
    }

    /**
     * 是否加载全了
     */
    public boolean isAllLoaded() {
        return mLoadState  == 3;
    }


    public boolean isFocusOnBottomRow(View view, int pos) {
        int width, spanCount;
        LayoutManager layoutManager = getLayoutManager();
        // The view is only null-checked; the answer depends on pos alone.
        if (layoutManager != null && view != null) {
            width = getLayoutManager().getItemCount();
            spanCount = mNumColumns != 0 ? mNumColumns : 5;
            // 如果spanCount = 5, 十个元素，焦点在9的话一样是最后一行
            int row = (width + spanCount - 1)/spanCount;
            return pos/spanCount==row-1;
        }
        return false;
    }

    /**
     * 当前的加载状态是否为加载完毕
     */
    public boolean isMoreLoaded() {
        return mLoadState == 2;
    }

    public boolean isMoreLoading() {
        return mLoadState == 1;
    }

    public void notifyAllLoaded() {
        mLoadState = 3;
    }

    public void notifyMoreLoaded() {
        mLoadState = 2;
    }

    public void notifyMoreLoading() {
        mLoadState = 1;
    }

    /**
     * Also registers the load-more scroll listener, so this is the call that enables paging.
     */
    public void setColumnNumbers(int col){
        this.mNumColumns = col;
        setNumColumns(col);
        this.addOnScrollListener(onScrollListener);
    }

    public void setDefaultBackPos(int defaultBackPos) {
        this.defaultBackPos = defaultBackPos;
    }

    public void setEnableBackToTop(boolean enableBackToTop) {
        this.enableBackToTop = enableBackToTop;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Stops load-more triggers until autoRefresh sets hasMore back to true.
     */
    public void setNoMoreData(){
        this.hasMore = false;
    }
}
