package com.file.function.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Card frame of the live widget card. When focused it is raised above its neighbours, so the
 * zoomed card is not covered by them.
 */
public class ImgConstraintLayout extends ConstraintLayout implements View.OnFocusChangeListener {
    public ImgConstraintLayout(Context context) {
        super(context);
    }

    public ImgConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setTranslationZ(hasFocus ? 1f : 0f);
    }
}
