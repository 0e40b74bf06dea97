/*
 * Creates the empty-state TextView lazily on the first showEmpty and keeps it as one more child.
 * Both show methods then walk every child and set its visibility, so content children added later
 * are also hidden or shown.
 */
package com.file.function.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a screen's content (its children from the layout) and switches between that content and
 * an empty state showing a message.
 */
public class MultipleStatusView extends FrameLayout {
    private TextView emptyView;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEmpty(String message) {
        // Created once; later calls reuse it, so repeated showEmpty calls add no extra views.
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setGravity(Gravity.CENTER);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        emptyView.setText(message);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == emptyView ? VISIBLE : GONE);
        }
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Before any showEmpty, emptyView is null, so every child is made visible.
            child.setVisibility(child == emptyView ? GONE : VISIBLE);
        }
    }
}
