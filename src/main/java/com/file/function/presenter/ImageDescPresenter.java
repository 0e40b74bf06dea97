/*
 * Presents a content widget as a card with an image, a title and a short description in a Leanback
 * row. onCreateViewHolder inflates the card layout and wraps it in ImageDescViewHolder, which
 * looks up the three child views once per inflated view. onBindViewHolder then fills those views
 * from a Content.DataBean.WidgetsBean, loading its URL into the image view through Glide. Items of
 * any other type bind nothing and leave the holder as it was.
 */
package com.file.function.presenter;

import android.content.Context;
import android.text.TextUtils;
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
 * 图文简介卡片Presenter，显示图片、标题和简述
 */
public class ImageDescPresenter extends Presenter {
    /**
     * Taken from the first parent passed to onCreateViewHolder and reused for every later
     * inflation and Glide request.
     */
    private Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(2131558513, parent, false);

        return new ImageDescViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof Content.DataBean.WidgetsBean) {
            ImageDescViewHolder holder = (ImageDescViewHolder) viewHolder;
            // Glide shows the placeholder drawable while the URL loads, and centerCrop fills the
            // image view, cropping whichever side overflows.
            RequestOptions options = new RequestOptions()
                    .placeholder(2131230960)
                    .centerCrop();
            Glide.with(context).load(((Content.DataBean.WidgetsBean) item).getUrl())
                    .apply(options)
                    .into(holder.poster);
            // Name and description are each written only when non-empty (TextUtils.isEmpty also
            // covers null); otherwise the TextView keeps the text it already had.
            if (!TextUtils.isEmpty(((Content.DataBean.WidgetsBean) item).getName())) {
                holder.title.setText(((Content.DataBean.WidgetsBean) item).getName());
            }
            if (!TextUtils.isEmpty(((Content.DataBean.WidgetsBean) item).getDesc())) {
                holder.description.setText(((Content.DataBean.WidgetsBean) item).getDesc());
            }
        }

    }


    /**
     * Nothing is released on unbind, so the holder keeps its last image and text until it is bound
     * again.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public static class ImageDescViewHolder extends Presenter.ViewHolder {
        private final ImageView poster;

        private final TextView title;

        private final TextView description;

        public ImageDescViewHolder(View itemView) {
            super(itemView);
            this.poster = itemView.findViewById(2131362155);

            this.title = itemView.findViewById(2131362764);
            this.description = itemView.findViewById(2131362763);

        }
    }
}
