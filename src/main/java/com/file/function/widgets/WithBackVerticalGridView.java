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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.file.function.R;

/**
 * Grid that hands focus to a separate tab view on UP from the first item and in backToTop. It
 * shakes the focused item when DOWN cannot move any further.
 */
public class WithBackVerticalGridView extends VerticalGridView {

    private static final String TAG = "TabVerticalGridView";

    public WithBackVerticalGridView(Context context) {
        this(context, null);
    }

    public WithBackVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithBackVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean hasMore = true;
    /**
     * Uses AppVerticalGridView's listener type, so refresh and load-more callbacks share that
     * contract.
     */
    private AppVerticalGridView.LoadListener listener;
    private int mLoadState = 2;

    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        if (childCount == 0) return 0;
        return getChildAdapterPosition(getChildAt(childCount-1));
    }

    private View mTabView;

    public void setTabView(View view) {
        mTabView = view;
    }

    public void setNoMoreData() {
        this.hasMore = false;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    private boolean isLoading = false;

    public void setListener(AppVerticalGridView.LoadListener listener) {
        this.listener = listener;
    }


    private int currentScrollState;


    /**
     * This is the only place the load-more listener is attached, and each call adds another one. A
     * null activity skips only the Glide calls; load-more still works.
     */
    public void addOnScrollStateListener(Activity hostActivity) {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                currentScrollState = newState;
                if (hostActivity != null) {
                    switch (newState) {
                        case SCROLL_STATE_DRAGGING:// 1
                        case SCROLL_STATE_SETTLING:// 2
                            Glide.with(hostActivity).pauseRequests();// 滚动中
                            break;
                        case SCROLL_STATE_IDLE:// 0
                            Glide.with(hostActivity).resumeRequests();// 滚动停止
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoading || !hasMore) {
                    return;
                }
                if (currentScrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                if (visibleItemCount > 0 && getLastVisiblePosition() >= totalItemCount - 3) {
                    loadMoreData();
                }
            }
        });
    }

    public void setColumnNumbers(int numbers) {
        this.mNumColumns = numbers;
        setNumColumns(numbers);
    }

    private void loadMoreData() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void autoRefresh() {
        // A refresh starts from the first page again, so load-more is allowed again.
        hasMore = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private Animation mShakeY;

    /**
     * Consumes the key only for FOCUS_DOWN when no other target exists. Every other case returns
     * false so the key keeps travelling.
     */
    public boolean arrowScroll(int direction) {
        String methodStr = "arrowScroll direction: " + direction;
        View sourceView = findFocus();
        // Focus on the grid itself, or outside it, counts as no source, so FocusFinder searches
        // from the grid's own edge.
        if (sourceView == this) {
            sourceView = null;
        } else if (sourceView != null) {
            ViewParent viewParent = sourceView.getParent();
            boolean find = false;
            while (viewParent instanceof ViewGroup) {
                if (viewParent == this) {
                    find = true;
                    break;
                }
                viewParent = viewParent.getParent();
            }
            if (!find) {
                methodStr = sourceView.getClass().getSimpleName();
                StringBuilder sb = new StringBuilder(methodStr);
                viewParent = sourceView.getParent();
                while (viewParent instanceof ViewGroup) {
                    sb.append(" => ").append(viewParent.getClass().getSimpleName());
                    viewParent = viewParent.getParent();
                }
                methodStr = sb.toString();
                sourceView = null;
            }
        }
        View targetView = FocusFinder.getInstance().findNextFocus(this, sourceView, direction);
        if ((targetView != null && targetView != sourceView) || direction != View.FOCUS_DOWN) {
            return false;
        }
        // Shakes only when idle so the animation never plays over a scroll. The animation is
        // loaded once and reused.
        if (sourceView != null && getScrollState() == SCROLL_STATE_IDLE) {
            if (mShakeY == null) {
                mShakeY = AnimationUtils.loadAnimation(getContext(), R.anim.shake_y);
            }
            // Clearing first restarts the shake on repeated presses instead of leaving the running
            // one.
            sourceView.clearAnimation();
            sourceView.startAnimation(mShakeY);
        }
        return true;
    }

    public void backToTop() {
        if (mTabView != null) {
            // The group is made visible before the tab view asks for focus. The scroll to 0 runs
            // even without a tab view.
            if (mGroup != null && mGroup.getVisibility() != VISIBLE) {
                mGroup.setVisibility(VISIBLE);
            }
            mTabView.requestFocus();
        }
        scrollToPosition(0);
    }

    private boolean isPressUp = false;

    private boolean isPressDown = false;

    public boolean isPressDown() {
        return isPressDown;
    }

    public boolean isPressUp() {
        return isPressUp;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Reset on every key down so the flags reflect only the latest key; key ups leave them
            // unchanged.
            isPressDown = false;
            isPressUp = false;

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // BACK from any item but the first jumps the selection to 0 and is consumed.
                    // At 0 it falls through.
                    if (getSelectedPosition() > 0){
                        setSelectedPosition(0);
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    isPressUp = true;
                    if (getSelectedPosition()==0 && mTabView != null){
                        mTabView.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    isPressDown = true;
                    break;
            }
        }

        // executeKeyEvent runs only when super did not consume the key, that is when leanback
        // found nowhere to move. The shake therefore marks the bottom of the list.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    public boolean executeKeyEvent(@NonNull KeyEvent event) {

        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return arrowScroll(FOCUS_DOWN);
        }

        return false;
    }

    private int mNumColumns;

    private Group mGroup;

    public void setGroup(Group group) {
        this.mGroup = group;
    }
}
