/*
 * Presents CommonVideoVo items as info cards. It reuses the item_widget_card_video layout but
 * binds only the poster, the title and the tag. createViewHolder wraps the view in a
 * VideoInfoViewHolder whose tag field is the layout's subtitle view. onBindViewHolder loads the
 * poster through Glide with rounded corners and a placeholder, sets a non-empty name, and writes
 * the origin tag with one leading "@" removed.
 */
package com.file.function.presenter.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.file.function.R;
import com.file.function.presenter.BaseCardPresenter;
import com.file.function.util.RoundedCornersTransform;
import com.owen.player.info.CommonVideoVo;

public class VideoInfoPresenter extends BaseCardPresenter {



        @Override
        protected Presenter.ViewHolder createViewHolder( View view) {
            return new VideoInfoViewHolder(view);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_widget_card_video;
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            if (item instanceof CommonVideoVo) {
                VideoInfoViewHolder cardViewHolder = (VideoInfoViewHolder) viewHolder;
                //影片封面
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCornersTransform(
                                viewHolder.view.getContext(), 6))
                        .placeholder(R.drawable.dcoco_vicon);
                Glide.with(cardViewHolder.poster.getContext())
                        .load(((CommonVideoVo) item).getMovPoster())
                        .apply(options)
                        .into(cardViewHolder.poster);

                //影片名称
                if(!TextUtils.isEmpty(((CommonVideoVo) item).getMovName())){
                    cardViewHolder.title.setText(((CommonVideoVo) item).getMovName());
                }
                //影片标签
                String tag=((CommonVideoVo) item).getOriginTag();
                // Only the first character goes: "@HD" becomes "HD", and a tag without "@" is
                // shown as it is. The tag is read with no null check, so each item must carry a
                // non-null origin tag.
                if(tag.startsWith("@")){
                    tag = tag.substring(1);
                }
                cardViewHolder.tag.setText(tag);


            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
            // Nothing to do
        }



        public static class VideoInfoViewHolder  extends Presenter.ViewHolder {

            private final ImageView poster;

            private final TextView tag;
            private final TextView title;



            public VideoInfoViewHolder(View view) {
                super(view);
                poster =  view.findViewById(R.id.main_image);
                title =  view.findViewById(R.id.title);
                // The tag goes into the layout's subtitle view, the same view VideoCardPresenter
                // uses for its tag.
                tag =  view.findViewById(R.id.subtitle);


            }
        }
    }
