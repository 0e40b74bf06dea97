/*
 * Presents WidgetsBean entries as image cards from item_widget_card_image. onCreateViewHolder
 * caches the parent's Context on its first call and inflates the card. onBindViewHolder then uses
 * that cached context to load the more drawable into the card's icon through Glide, and sets the
 * widget's name as the title. Because binding depends on the cached context, onCreateViewHolder
 * must run before any bind.
 */
package com.file.function.presenter.video;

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
import com.file.function.R;
import com.file.function.bean.Content;
import com.file.function.util.RoundedCornersTransform;

public class WidgetCardPresenter extends Presenter {

    /**
     * Set once from the first parent ViewGroup, then reused for inflation and for Glide loads.
     */
    private  Context context;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object user) {
        if(user instanceof Content.DataBean.WidgetsBean){
        WidgetCardViewHolder cardViewHolder = (WidgetCardViewHolder) viewHolder;
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransform(
                        viewHolder.view.getContext(), 6))
                .placeholder(R.drawable.clear_pic);
        // The image is the local more resource no matter what the widget holds, so only the title
        // differs between cards.
        Glide.with(context)
                .load(R.drawable.more)
                .apply(options)
                .into(cardViewHolder.icon);
        // A null or empty name leaves the title's existing text in place.
        if(!TextUtils.isEmpty(((Content.DataBean.WidgetsBean) user).getName())){
            cardViewHolder.title.setText(((Content.DataBean.WidgetsBean) user).getName());
        }

        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_widget_card_image, viewGroup, false);

        return new WidgetCardPresenter.WidgetCardViewHolder(view);
    }


    public static class WidgetCardViewHolder  extends Presenter.ViewHolder {

        private final ImageView icon;
        private final TextView title;

        public WidgetCardViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.widget_icon);
            title = view.findViewById(R.id.widget_title);
             ImageView iconView = view.findViewById(R.id.icon);
        }
    }
}
