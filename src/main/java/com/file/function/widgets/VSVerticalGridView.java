package com.file.function.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leanback vertical grid that asks its LoadListener for more items when a scroll nears the end. It
 * also changes how BACK and DPAD_DOWN behave for rows whose first laid-out child holds a nested
 * AppVerticalGridView.
 */
public class VSVerticalGridView extends VerticalGridView {

    private static final String TAG = "VSVerticalGridView";

    public VSVerticalGridView(Context context) {
        this(context, null);
    }

    public VSVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean hasMore = true;
    private LoadListener listener;
    /**
     * Load state is 1 for loading, 2 for more loaded and 3 for all loaded, starting at 2. It is
     * read only through the is* methods; the scroll trigger checks isLoading and hasMore instead.
     */
    private int mLoadState = 2;

    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        // Returns 0 when nothing is laid out, which is also a valid adapter position, so callers
        // cannot tell an empty view from the first item.
        if (childCount == 0) return 0;
        return getChildAdapterPosition(getChildAt(childCount-1));
    }

    public void notifyAllLoaded() {
        mLoadState = 3;
    }

    public void notifyMoreLoaded(){
        mLoadState = 2;
    }

    public void notifyMoreLoading() {
        mLoadState = 1;
    }

    public boolean isAllLoaded() {
        return mLoadState == 3;
    }

    public boolean isMoreLoaded() {
        return mLoadState == 2;
    }

    public boolean isMoreLoading(){
        return mLoadState == 1;
    }

    public void setNoMoreData() {
        this.hasMore = false;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    private boolean isLoading = false;


    private int defaultPos = 0;


    public interface LoadListener {
        void onRefresh();
        void onLoadMore();
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }


    private int currentScrollState;

    /**
     * Registered only by setColumnNumbers, so no load-more request fires before the column count
     * is set.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            currentScrollState = newState;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Callers must set loading to true before fetching and back to false afterwards, or
            // every scroll step near the end calls onLoadMore again.
            if (isLoading || !hasMore) {
                return;
            }
            // onScrolled also runs on layout passes while idle; skipping those means only an
            // active scroll triggers loading.
            if (currentScrollState == SCROLL_STATE_IDLE) {
                return;
            }
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // Fires when the last laid-out child is within three of the end. With 20 items, a last
            // visible position of 17 or more loads more.
            if (visibleItemCount > 0 && getLastVisiblePosition() >= totalItemCount - 3) {
                loadMoreData();
            }
        }
    };

    public void setColumnNumbers(int numbers) {
        // Kept locally because the DPAD_DOWN handling needs the column count.
        this.mNumColumns = numbers;
        setNumColumns(numbers);
        addOnScrollListener(onScrollListener);
    }

    private void loadMoreData() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    //判断是否为上下左右方向键
    private boolean isDirectKeyCode(int keyCode) {
        if (keyCode != 19 && keyCode != 20 && keyCode != 21 && keyCode != 22) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isDirectKeyCode(event.getKeyCode())) {
                View focusView = this;
                int direction = View.FOCUS_DOWN;
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        direction = FOCUS_UP;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        direction = FOCUS_DOWN;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                        direction = FOCUS_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        direction = FOCUS_RIGHT;
                        break;
                }
                View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) getParent(), focusView, direction);
                String className = (nextView == null) + "";
                String message = direction + "===" + className;
            }
        }

        //按返回键 焦点移回第一个子项内列表的首项
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Past position 0, BACK always consumes the key, even when the first child
                    // holds no nested grid. Focus moves only when that grid exists.
                    if (getSelectedPosition() > 0){
                        View view = getChildAt(0);
                        String className = view.getClass().getSimpleName();
                        if (view instanceof  RelativeLayout){
                            RelativeLayout parentLayout = (RelativeLayout) view;
                            if (parentLayout.getChildAt(2) instanceof AppVerticalGridView){
                                AppVerticalGridView verticalGridView = (AppVerticalGridView) parentLayout.getChildAt(2);
                                View viewa = verticalGridView.getChildAt(0);
                                if (viewa != null) {
                                    viewa.requestFocus();
                                }
                            }
                        }
                        return true;
                    }
                    // At position 0, BACK is consumed only while focus is off the nested grid's
                    // first item. A second press falls through to the default handling.
                    if (getSelectedPosition() == 0){
                        View view = getChildAt(0);
                        if (view instanceof RelativeLayout){
                            RelativeLayout parentLayout = (RelativeLayout) view;
                            if (parentLayout.getChildCount() == 3 && parentLayout.getChildAt(2) instanceof AppVerticalGridView){
                                AppVerticalGridView verticalGridView = (AppVerticalGridView) parentLayout.getChildAt(2);
                                if (verticalGridView.getChildAt(0) != null && !verticalGridView.getChildAt(0).isFocused()){
                                    verticalGridView.getChildAt(0).requestFocus();
                                    return true;
                                }
                            }
                        }
                    }
                    //按向下键 多余的焦点位置填满空白处
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Applies only when the last row is partly filled. DOWN from a cell with
                    // nothing beneath it jumps to the last item. With 10 items in 4 columns there
                    // are 3 rows, and DOWN from position 6 or 7 selects 9.
                    if (mNumColumns !=0 && getAdapter() != null) {
                        int count = getAdapter().getItemCount();
                        if (count + 1 >= mNumColumns && count % mNumColumns != 0) {
                            int selected = getSelectedPosition();
                            int num = count % mNumColumns == 0 ? count / mNumColumns : count / mNumColumns + 1;
                            int lastNum = 1 % mNumColumns + selected == 0 ? selected / mNumColumns : selected / mNumColumns + 1;
                            if ((lastNum == (num - 1)) && ((selected + 1 + mNumColumns) > count)) {
                                setSelectedPositionSmooth(count - 1);
                                return true;
                            }
                        }
                    }
                    break;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    private int mNumColumns;

    public void autoRefresh() {
        // A refresh starts from the first page again, so load-more is allowed again.
        hasMore = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void setDefaultBackForPos(int pos) {
        defaultPos = pos;
    }

    public boolean isFocusOnBottomRow(View view, int selectedIndex) {
        final LayoutManager lm = getLayoutManager();
        // Five columns unless setColumnNumbers gave a count. With 23 items in five columns there are
        // 5 rows, so indices 20 to 22 give 5 - 4 = 1 and return true.
        final int columns = mNumColumns != 0 ? mNumColumns : 5;
        if (lm != null && view != null && (lm.getItemCount() + columns - 1) / columns - selectedIndex / columns == 1) {
            return true;
        }
        return false;
    }

}
