/*
 * A leanback vertical grid for TV remote control that pages in more data, pauses image loading
 * while it scrolls, and routes D-pad keys. The listener added by addOnScrollStateListener records
 * the scroll state, pauses or resumes Glide, and asks the LoadListener for more once the last
 * attached child nears the end of the list. That request is gated by the isLoading and hasMore
 * flags, which the host sets through setLoading, setNoMoreData and autoRefresh. dispatchKeyEvent
 * gives keys to GridEventListener while the full-screen frame is shown; otherwise it tracks
 * Up/Down presses, jumps from the top row to the tab view, and lets executeKeyEvent shake the
 * focused item when Down is blocked.
 */
package com.file.function.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.file.function.R;

public class TabLiveVerticalGridView extends VerticalGridView {
    private int mNumColumns;
    private View mTabView;
    private AppVerticalGridView.LoadListener listener;
    /**
     * Starts true, so load-more is allowed until setNoMoreData is called.
     */
    private boolean hasMore = true;
    private int mLoadState = 2;
    private boolean isLoading = false;
    /**
     * Loaded lazily on the first blocked Down press in arrowScroll and reused after that.
     */
    private Animation mShakeY;
    /**
     * Both press flags are cleared on every key-down outside full-screen mode, so they describe
     * only the most recent key.
     */
    private boolean isPressUp = false;
    private boolean isPressDown = false;
    private Group mGroup;
    private FrameLayout videoFull;
    private GridEventListener onKeyBackListener;
    /**
     * Starts at 0, which is SCROLL_STATE_IDLE, so onScrolled requests nothing until a state change
     * has been reported.
     */
    private int currentScrollState;

    private static final String TAG = "TabVerticalGridView";

    public TabLiveVerticalGridView(Context context) {
        this(context, null);
    }

    public TabLiveVerticalGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLiveVerticalGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadMoreData() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }


    /**
     * Paging and Glide pausing happen only after this is called, and each call adds one more
     * listener. With a null activity the state is still recorded, but Glide is left alone.
     */
    public void addOnScrollStateListener(Activity activity) {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stored before the null check so that the load gate in onScrolled works even
                // without an activity.
                currentScrollState = newState;
                if (activity == null) {
                    return;
                }
                switch (newState) {
                    // Requests pause while dragging or settling and resume only when scrolling
                    // stops.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(activity).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(activity).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 防止重复提交数据 && check状态
                if (isLoading || !hasMore || currentScrollState == RecyclerView.SCROLL_STATE_IDLE)
                    return;
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                if (layoutManager == null) return;
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                if (childCount > 0) {
                    int lastVisiblePosition = getLastVisiblePosition();
                    // With 20 items the threshold is 17, so load-more fires once the last attached
                    // child is at position 17 or later. It repeats on each scroll callback until
                    // the host calls setLoading(true) or setNoMoreData.
                    if (lastVisiblePosition >= itemCount - 3) {
                        loadMoreData();
                    }
                }
            }
        });
    }
    /**
     * Moves no focus itself. It returns true, consuming the key, only for FOCUS_DOWN when no other
     * focusable view lies below; every other direction returns false.
     */
    public boolean arrowScroll(int direction) {

        String message = "arrowScroll direction: " + direction;

        View currentFocused = findFocus();
        // Focus on the grid itself counts as no focus, so FocusFinder searches from the grid.
        if (currentFocused == this) {
            currentFocused = null;
        } else if (currentFocused != null) {
            boolean isChildOfMine = false;
            ViewParent parent = currentFocused.getParent();
            while (parent instanceof ViewGroup) {
                if (parent == this) {
                    isChildOfMine = true;
                    break;
                }
                parent = parent.getParent();
            }

            // If the focused view is not a descendant of this grid, the search starts from no
            // focus, and no shake can play.
            if (!isChildOfMine) {
                StringBuilder sb = new StringBuilder();
                sb.append(currentFocused.getClass().getSimpleName());
                parent = currentFocused.getParent();
                while (parent instanceof ViewGroup) {
                    sb.append(" => ").append(parent.getClass().getSimpleName());
                    parent = parent.getParent();
                }
                currentFocused = null;
            }
        }

        boolean handled = false;
        FocusFinder focusFinder = FocusFinder.getInstance();
        View nextFocused = focusFinder.findNextFocus(this, currentFocused, direction);
        // A null result or the same view means Down is at the bottom edge.
        if ((nextFocused == null || nextFocused == currentFocused) && direction == View.FOCUS_DOWN) {
            handled = true;
            //抖动效果
            if (currentFocused != null && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                // The shake plays only when scrolling is idle and a child holds focus.
                if (mShakeY == null) {
                    mShakeY = AnimationUtils.loadAnimation(getContext(), R.anim.shake_y);
                }
                // Clearing first makes a repeated press restart the shake from its beginning.
                currentFocused.clearAnimation();
                currentFocused.startAnimation(mShakeY);
            }
        }
        return handled;
    }

    /**
     * Calls onRefresh on the LoadListener when one is set.
     */
    public void autoRefresh() {
        // A refresh starts from the first page again, so load-more is allowed again.
        hasMore = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * The group is shown and the tab view focused only when a tab view is set; the scroll to item
     * 0 happens either way.
     */
    public void backToTop() {
        if (mTabView != null) {
            if (mGroup != null && mGroup.getVisibility() != View.VISIBLE) {
                mGroup.setVisibility(View.VISIBLE);
            }
            mTabView.requestFocus();
        }
        scrollToPosition(0);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {


        // Only key-down events are inspected; key-up goes straight to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the full-screen frame is shown, the listed keys are consumed and passed to
            // onKeyBack. Other keys skip the press-flag tracking.
            if (videoFull != null && videoFull.isShown()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        || event.getKeyCode() == KeyEvent.KEYCODE_MENU
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (onKeyBackListener != null) {
                        onKeyBackListener.onKeyBack(event);
                    }
                    return true;
                }
                return super.dispatchKeyEvent(event) || executeKeyEvent(event);
            }
            isPressDown = false;
            isPressUp = false;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (onKeyBackListener != null) {
                        // Back does not return here, so the key still reaches the default handling
                        // afterwards.
                        onKeyBackListener.refresh();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    isPressUp = true;
                    // At the top row, if the first child is an OrderHorizontalGridView with more
                    // than three items and its child at index 1 or 3 has focus, Up moves focus to
                    // the tab view.
                    if (getSelectedPosition() == 0) {
                        View selectedChild = getChildAt(getSelectedPosition());
                        OrderHorizontalGridView childAt = selectedChild instanceof OrderHorizontalGridView ? (OrderHorizontalGridView) selectedChild : null;
                        if (childAt != null && childAt.getAdapter().getItemCount() > 3) {
                            if (childAt.getChildAt(1).isFocused() || childAt.getChildAt(3).isFocused()) {
                                mTabView.requestFocus();
                                return true;
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    isPressDown = true;
                    break;
                default:
                    break;
            }
        }

        // executeKeyEvent runs only when the grid did not consume the key, so the shake appears
        // only when leanback could not move down.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    /**
     * Handles only Down, by delegating to arrowScroll.
     */
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handled = arrowScroll(FOCUS_DOWN);
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * Gives the adapter position of the last attached child, or 0 when no child is attached.
     * RecyclerView returns -1 for a child that has no adapter position.
     */
    public int getLastVisiblePosition() {
        int position = 0;
        int itemCount = getChildCount();
        if (itemCount > 0) {
            View lastVisibleItemView = getChildAt(itemCount - 1);
            position = getChildAdapterPosition(lastVisibleItemView);
        }
        return position;
    }

    public boolean isPressDown() {
        return isPressDown;
    }

    public boolean isPressUp() {
        return isPressUp;
    }

    /**
     * Keeps the count and applies it to the leanback grid.
     */
    public void setColumnNumbers(int numbers) {
        mNumColumns = numbers;
        setNumColumns(numbers);
    }

    public void setFullView(FrameLayout videoFull) {
        this.videoFull = videoFull;
    }

    public void setGroup(Group mGroup) {
        this.mGroup = mGroup;
    }

    public void setListener(AppVerticalGridView.LoadListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setNoMoreData() {
        // autoRefresh sets hasMore back to true.
        hasMore = false;
    }

    public void setOnkeyBackListener(GridEventListener listener) {
        this.onKeyBackListener = listener;
    }

    public void setTabView(View tabView) {
        this.mTabView = tabView;
    }

    /**
     * onKeyBack receives the keys consumed in full-screen mode; refresh is called on a Back press
     * outside it.
     */
    public interface GridEventListener {

        void onKeyBack(KeyEvent event);
        void refresh();
    }
}
