/*
 * Inflates a fixed header row for a Leanback list with two buttons: one scrolls the enclosing
 * TabVerticalGridView back to the top, and the other opens VideoCategoryActivity. The bound item
 * is ignored, so every header looks the same.
 */
package com.file.function.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.activity.VideoCategoryActivity;
import com.file.function.widgets.TabVerticalGridView;

/**
 * 分类header
 */
public class CategoryHeaderPresenter extends Presenter {
    private Context context;

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent) {
        // The context is taken from the first parent and reused for every later inflation.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(2131558514, parent, false);
        view.findViewById(2131361945).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button's grandparent is checked so back-to-top runs only when the
                // header sits in a TabVerticalGridView two levels up; anywhere else the click does
                // nothing.
                if (v.getParent().getParent() instanceof TabVerticalGridView) {
                    ((TabVerticalGridView) v.getParent().getParent()).backToTop();
                }
            }
        });
        view.findViewById(2131361948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCategoryActivity.start(v.getContext());
            }
        });
        return new HeaderViewHolder(view);
    }

    /**
     * Nothing in the header depends on the item, so binding is a no-op.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, Object item) {
    }


    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(final View view) {
            super(view);
            TextView textView = view.findViewById(2131362719);
            TextView textView2 = view.findViewById(2131362741);
        }
    }
}
