package com.file.function.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The grid of the home tab pages (fragment_tab_content, fragment_tab_video): TabLiveVerticalGridView
 * under the name the layouts and fragments use.
 */
public class TabVerticalGridView extends TabLiveVerticalGridView {
    public TabVerticalGridView(Context context) {
        super(context);
    }

    public TabVerticalGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabVerticalGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
