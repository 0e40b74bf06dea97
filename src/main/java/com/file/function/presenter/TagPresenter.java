/*
 * Shows a tag's text with an icon that is visible only while the tag is selected.
 */
package com.file.function.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.bean.TagVo;

/**
 * 标签
 */


public class TagPresenter extends Presenter {

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object item) {
        // Items that are not TagVo, or whose show text is empty, leave the holder untouched.
        if (item instanceof TagVo && !TextUtils.isEmpty(((TagVo) item).getShowText())) {
            TagViewHolder contentViewHolder = (TagViewHolder) viewHolder;
            TagVo tag = (TagVo)item;
            contentViewHolder.titleView.setText(tag.getShowText());
            // GONE rather than INVISIBLE, so an unselected tag reserves no space for the icon;
            // visibility is set on every bind because holders are recycled.
            contentViewHolder.iconView.setVisibility(tag.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(2131558512, parent, false);
        return new TagViewHolder(contentView);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }


    public static class TagViewHolder extends Presenter.ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        TagViewHolder(View view) {
            super(view);
            titleView = view.findViewById(2131362729);
            iconView = view.findViewById(2131362142);
        }
    }
}
