/*
 * Shows a String item as subtitle text in the item_subtitle layout. createViewHolder wraps the
 * inflated view in a SubtitleViewHolder that looks up its TextView once, and onBindViewHolder
 * writes the string into it after dropping one leading "@".
 */
package com.file.function.presenter.video;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.presenter.BaseCardPresenter;

public class SubtitlePresenter extends BaseCardPresenter {


    @Override
    protected Presenter.ViewHolder createViewHolder(View view) {
        return new SubtitleViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_subtitle;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Items that are not Strings are skipped, so the holder keeps whatever text it already
        // shows.
        if (item instanceof String) {
            SubtitleViewHolder sViewHolder = (SubtitleViewHolder) viewHolder;

            String text = item.toString();
            // Only a single "@" is stripped: "@en" shows "en", while "@@en" shows "@en".
            if (text.startsWith("@")) text = text.substring(1);
            sViewHolder.text.setText(text);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class SubtitleViewHolder extends Presenter.ViewHolder {
        private final TextView text;

        public SubtitleViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
