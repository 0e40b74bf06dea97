/*
 * Shows a String item as plain text in the item_text layout. createViewHolder wraps the inflated
 * view in a StringViewHolder that looks up its TextView once, and onBindViewHolder writes the
 * string there with one leading "@" dropped; any item that is not a String is skipped.
 */
package com.file.function.presenter.video;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.presenter.BaseCardPresenter;

public class StringPresenter extends BaseCardPresenter {

    @Override
    protected Presenter.ViewHolder createViewHolder(View view) {
        return new StringViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_text;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof String) {
            StringViewHolder sViewHolder = (StringViewHolder) viewHolder;

            String text = item.toString();
            // Only the first "@" is removed: "@@news" displays as "@news", and a lone "@" displays
            // as an empty line.
            if (text.startsWith("@")) text = text.substring(1);
            sViewHolder.text.setText(text);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class StringViewHolder extends Presenter.ViewHolder {
        private final TextView text;

        public StringViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
