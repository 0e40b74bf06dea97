/*
 * Presents WidgetsBean entries as icon tiles inflated from item_video_guess. onCreateViewHolder
 * caches the parent's Context on its first call. onBindViewHolder picks a local top-menu drawable
 * from the widget's url key and loads it through Glide with rounded corners and a placeholder,
 * using that cached context. It then sets the widget name as the title.
 */
package com.file.function.presenter.video;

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
import com.file.function.util.RoundedCornersTransform;

public class WidgetIconPresenter extends Presenter {

    /**
     * Taken from the first parent ViewGroup. Binding relies on it, so a holder must be created
     * before any bind.
     */
    private  Context context;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object user) {
        if(user instanceof Content.DataBean.WidgetsBean){
            WidgetIconViewHolder cardViewHolder = (WidgetIconViewHolder) viewHolder;
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransform(
                            viewHolder.view.getContext(), 6))
                    .placeholder(R.drawable.clear_pic);
            Content.DataBean.WidgetsBean widgetsBean = (Content.DataBean.WidgetsBean) user;
            // The url is a key, not a link. Only "catogery", "history" and "favor" load an icon;
            // any other value clears the icon so nothing from an earlier bind stays shown.
            if(widgetsBean.getUrl().equals("catogery")){
                Glide.with(context)
                        .load(R.drawable.topmenu_icon_category_normal)
                        .apply(options)
                        .into(cardViewHolder.icon);
            }else  if(widgetsBean.getUrl().equals("history")){
                Glide.with(context)
                        .load(R.drawable.topmenu_icon_history_normal)
                        .apply(options)
                        .into(cardViewHolder.icon);
            }else  if(widgetsBean.getUrl().equals("favor")){
                Glide.with(context)
                        .load(R.drawable.topmenu_icon_collect_normal)
                        .apply(options)
                        .into(cardViewHolder.icon);
            }else {
                // clear first cancels any pending Glide request on the view, so a late load cannot
                // repaint it after setImageDrawable empties it.
                Glide.with(context).clear(cardViewHolder.icon);
                cardViewHolder.icon.setImageDrawable(null);
            }



            // The title is set with no emptiness check, so a null name shows blank text.
            cardViewHolder.title.setText(widgetsBean.getName());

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
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_guess, viewGroup, false);

        return new WidgetIconPresenter.WidgetIconViewHolder(view);
    }


    public static class WidgetIconViewHolder  extends Presenter.ViewHolder {

        private final ImageView icon;
        private TextView title ;

        public WidgetIconViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.widget_icon);
            title = view.findViewById(R.id.widget_title);
        }
    }
}
