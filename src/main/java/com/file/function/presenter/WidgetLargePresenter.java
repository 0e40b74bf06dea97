/*
 * Builds large widget cards. Glide loads each Content.DataBean.WidgetsBean's image URL into the
 * poster view with rounded corners, a fixed override size and a placeholder, and its name goes to
 * the title view. The Context is captured on the first onCreateViewHolder call and reused for
 * Glide and for size conversion, so binding relies on a view holder having been created first.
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
import com.file.function.util.DensityUtils;
import com.file.function.util.RoundedCornersTransform;
import com.file.function.bean.Content;

public class WidgetLargePresenter extends Presenter {
    private Context context;
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        if (o instanceof Content.DataBean.WidgetsBean) {
            WidgetLargeViewHolder mediaViewHolder = (WidgetLargeViewHolder) viewHolder;
            // The override makes Glide size the image for 272 by 186 dp instead of the ImageView's
            // measured size. The placeholder shows until the load finishes.
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransform(viewHolder.view.getContext(), 6))
                    .override(DensityUtils.dp2px(context,272), DensityUtils.dp2px(context, 186))
                    .placeholder(R.drawable.loading_logo);
            // Starting a load into an ImageView cancels any earlier request still pending for it,
            // so a recycled card does not end up with a stale poster.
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
        View view = LayoutInflater.from(context).inflate(R.layout.card_widget_1, viewGroup, false);
        return new WidgetLargeViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public static class WidgetLargeViewHolder extends Presenter.ViewHolder {
        private final ImageView posterView;
        TextView titleView;
        public WidgetLargeViewHolder(View view) {
            super(view);
            posterView =  view.findViewById(2131362160);
            titleView = view.findViewById(2131362766);
        }
    }
}
