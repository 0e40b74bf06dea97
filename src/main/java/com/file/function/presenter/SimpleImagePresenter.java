/*
 * Shows a content widget as a rounded image card with a title in a Leanback row.
 * onCreateViewHolder inflates the card, and SimpleImageViewHolder caches its title and image
 * views. onBindViewHolder loads the widget's URL through Glide with a rounded-corner transform and
 * a placeholder, then sets the name. No fixed decode size is requested, so Glide sizes the image
 * to the target view.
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
import com.file.function.util.RoundedCornersTransform;
import com.file.function.bean.Content;

/**
 * 图片卡片Presenter
 */
public class SimpleImagePresenter extends Presenter {
    /**
     * Set once from the first parent; all later inflation and image loads use that same context.
     */
    private Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(2131558518, parent, false);

        return new SimpleImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof Content.DataBean.WidgetsBean) {
            SimpleImageViewHolder holder = (SimpleImageViewHolder) viewHolder;
            String url = "onBindViewHolder: "+((Content.DataBean.WidgetsBean) item).getUrl();
            // The corner radius passed to RoundedCornersTransform is 6. The placeholder drawable
            // is displayed while the URL is loading.
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransform(viewHolder.view.getContext(),6))
                    .placeholder(2131230932);
            Glide.with(context).load(((Content.DataBean.WidgetsBean) item).getUrl())
                    .apply(options)
                    .into(holder.poster);
            // Written only when the name is non-empty; an empty or null name leaves the earlier
            // text on the recycled view.
            if (!TextUtils.isEmpty(((Content.DataBean.WidgetsBean) item).getName())){
                holder.title.setText(((Content.DataBean.WidgetsBean) item).getName());
            }
        }
    }


    /**
     * Nothing is released on unbind; the holder keeps its last image and title until it is bound
     * again.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public static class SimpleImageViewHolder extends Presenter.ViewHolder {
        private final ImageView poster;

        private final TextView title;

        public SimpleImageViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(2131362726);
            this.poster = itemView.findViewById(2131362153);
        }
    }
}
