/*
 * Presents a content widget as a rounded image with a title in a Leanback row. The holder is
 * inflated per view and caches the image and title views. Binding a Content.DataBean.WidgetsBean
 * loads its URL through Glide with rounded corners and a fixed decode size, then sets the title
 * text. Non-widget items are skipped.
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
import com.file.function.util.DensityUtils;
import com.file.function.util.RoundedCornersTransform;
import com.file.function.bean.Content;

/**
 * 包含标题的图文Presenter
 */
public class ImageTitlePresenter extends Presenter {
    /**
     * Captured from the first parent passed to onCreateViewHolder and reused afterwards, both for
     * inflation and as the Glide request context.
     */
    private Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(2131558515, parent, false);

        return new ImageTitlePresenter.ImageTitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof Content.DataBean.WidgetsBean) {
            ImageTitlePresenter.ImageTitleViewHolder holder = (ImageTitlePresenter.ImageTitleViewHolder) viewHolder;
            // A corner radius of 6 goes to RoundedCornersTransform. override asks Glide to decode
            // at 120 by 60 dp converted to pixels, so the bitmap is sized for the card and not
            // taken from the image view's measured size. The placeholder is shown while loading.
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransform(viewHolder.view.getContext(), 6))
                    .override(DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 60))
                    .placeholder(2131230931);
            Glide.with(context).load(((Content.DataBean.WidgetsBean) item).getUrl())
                    .apply(options)
                    .into(holder.poster);
            // An empty or null name leaves the TextView's previous text in place. Only the title
            // is set here; there is no description view in this holder.
            if (!TextUtils.isEmpty(((Content.DataBean.WidgetsBean) item).getName())) {
                holder.title.setText(((Content.DataBean.WidgetsBean) item).getName());
            }
        }
    }


    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    public static class ImageTitleViewHolder extends Presenter.ViewHolder {
        private final ImageView poster;

        private final TextView title;

        public ImageTitleViewHolder(View itemView) {
            super(itemView);
            this.poster = itemView.findViewById(2131362156);

            this.title = itemView.findViewById(2131362765);
        }
    }
}
