/*
 * A HorizontalScrollView for TV screens whose key handling stays the platform's own.
 */
package com.file.function.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TvHorizontalScrollView extends HorizontalScrollView {

    public TvHorizontalScrollView(Context context) {
        this(context, null);
    }

    public TvHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvHorizontalScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Delegates unchanged, so arrow, page and tab keys scroll exactly as HorizontalScrollView
     * does.
     */
    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        return super.executeKeyEvent(event);
    }



}
