/*
 * Builds thumbnail widget cards. Glide loads each Content.DataBean.WidgetsBean's URL into the
 * poster view with only a placeholder set, so the image keeps Glide's default scaling for the
 * view, and its name fills the title view. Items of other types are ignored. The Context is
 * captured when the first view holder is created and reused for every Glide request.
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

public class WidgetThumbPresenter extends Presenter {
    /**
     * Null until onCreateViewHolder runs, so binding before then would hand Glide a null context
     * and fail.
     */
    private Context context;
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        if (o instanceof Content.DataBean.WidgetsBean) {
            WidgetThumbViewHolder mediaViewHolder = (WidgetThumbViewHolder) viewHolder;
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.loading_thumb);
            Glide.with(context)
                    .load(((Content.DataBean.WidgetsBean) o).getUrl())
                    .apply(options)
                    .into(mediaViewHolder.posterView);

            // A null name shows as an empty title, because TextView treats null text as empty.
            mediaViewHolder.titleView.setText(((Content.DataBean.WidgetsBean) o).getName());

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.card_widget_0, viewGroup, false);
        return new WidgetThumbViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public static class WidgetThumbViewHolder extends Presenter.ViewHolder {
        private final ImageView posterView;
        TextView titleView;
        public WidgetThumbViewHolder(View view) {
            super(view);
            posterView =  view.findViewById(2131362159);
            titleView = view.findViewById(2131362766);
        }
    }
}
