/*
 * Shows a widget's name and its image, which Glide loads from the widget's url with a placeholder.
 * The context Glide uses is captured in onCreateViewHolder, so a holder must be created before any
 * bind.
 */
package com.file.function.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.file.function.bean.Content;

/**
 * 组件图标与名称
 */

public class WidgetPresenter extends Presenter {
    /**
     * Set from the first parent seen and reused both for inflation and for every Glide request.
     */
    private Context context;


    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Other item types leave the image and name as they were.
        if (item instanceof Content.DataBean.WidgetsBean) {
            WidgetViewHolder reccomentViewHolder = (WidgetViewHolder) viewHolder;
            ImageView view =reccomentViewHolder.imageView;
            // The placeholder shows while the image loads, and into replaces any earlier request
            // on the same recycled ImageView.
            RequestOptions options = new RequestOptions().placeholder(2131230934);
            Glide.with(context).load(((Content.DataBean.WidgetsBean) item).getUrl()).apply(options).into(view);
            reccomentViewHolder.nameView.setText(((Content.DataBean.WidgetsBean) item).getName());
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        View contentView = LayoutInflater.from(context).inflate(2131558516, parent, false);
        return new WidgetViewHolder(contentView);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }


    public static class WidgetViewHolder extends Presenter.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView;

        public WidgetViewHolder(View view) {
            super(view);
            imageView = view.findViewById(2131362160);
            nameView = view.findViewById(2131362766);
        }
    }
}
