/*
 * Builds poster-style widget cards. Each Content.DataBean.WidgetsBean is bound by loading its URL
 * with Glide into the poster view, center-cropped with a poster placeholder, and by setting the
 * title from its name. The Context comes from the first onCreateViewHolder call, so a view holder
 * must be created before any bind.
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
import com.file.function.R;
import com.file.function.bean.Content;

public class WidgetPosterPresenter extends Presenter {
    private Context context;
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        if (o instanceof Content.DataBean.WidgetsBean) {
            WidgetPosterViewHolder mediaViewHolder = (WidgetPosterViewHolder) viewHolder;
            // centerCrop scales the image to fill the view and trims the overflow, so posters of
            // any aspect ratio fill the card without letterboxing.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.loading_poster)
                    .centerCrop();
            // A new load into the same ImageView cancels the previous request for it, which keeps
            // recycled cards from showing an old image.
            Glide.with(context)
                    .load(((Content.DataBean.WidgetsBean) o).getUrl())
                    .apply(options)
                    .into(mediaViewHolder.posterView);

            mediaViewHolder.titleView.setText(((Content.DataBean.WidgetsBean) o).getName());

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.card_widget_4, viewGroup, false);
        return new WidgetPosterViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public static class WidgetPosterViewHolder extends Presenter.ViewHolder {
        private final ImageView posterView;
        TextView titleView;
        public WidgetPosterViewHolder(View view) {
            super(view);
            posterView =  view.findViewById(2131362157);
            titleView = view.findViewById(2131362766);
        }
    }
}
