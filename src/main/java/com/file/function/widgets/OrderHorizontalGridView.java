package com.file.function.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.HorizontalGridView;

/**
 * Horizontal row grid that TabLiveVerticalGridView looks for as its first row: UP from that row's
 * top cells moves focus to the tab bar.
 */
public class OrderHorizontalGridView extends HorizontalGridView {
    public OrderHorizontalGridView(Context context) {
        super(context);
    }

    public OrderHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
