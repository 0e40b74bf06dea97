/*
 * Builds watch-progress cards for CommonVideoVo items in the item_widget_card_video layout. The
 * holder looks up the poster, title, tag and progress views once. onBindViewHolder loads the
 * poster through Glide with a rounded-corner transform of 6 and a placeholder, then sets the name
 * and the origin tag. Last it builds a progress line from the episode index and the formatted
 * duration.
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
import com.owen.player.utils.TimeUtils;

public class VideoCardPresenter extends BaseCardPresenter {



    @Override
    protected Presenter.ViewHolder createViewHolder( View view) {
        return new VideoCardViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_widget_card_video;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof CommonVideoVo) {
            VideoCardViewHolder cardViewHolder = (VideoCardViewHolder) viewHolder;
            //影片封面
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransform(
                            viewHolder.view.getContext(), 6))
                    .placeholder(R.drawable.dcoco_vicon);
            // The request targets the ImageView itself, so Glide ties the load to that view and
            // replaces an earlier load when a recycled card is bound again.
            Glide.with(cardViewHolder.poster.getContext())
                    .load(((CommonVideoVo) item).getMovPoster())
                    .apply(options)
                    .into(cardViewHolder.poster);

            //影片名称
            if(!TextUtils.isEmpty(((CommonVideoVo) item).getMovName())){
                cardViewHolder.title.setText(((CommonVideoVo) item).getMovName());
            }
            //影片标签
            cardViewHolder.subtitle.setText(((CommonVideoVo) item).getOriginTag());
            //影片进度
            cardViewHolder.progress.setVisibility(View.VISIBLE);
            String duration= TimeUtils.formatDuration(((CommonVideoVo) item).getDuration());
            int groupSize = 1;
            if(((CommonVideoVo) item).getGroupVideos()!=null){
                groupSize =((CommonVideoVo) item).getGroupVideos().size();

            }
            String progressStr;

            // The index is zero-based and shown plus one, so index 2 gives "观看至第3集 " followed by
            // the formatted duration. The text is blank only when the index is 0 or less and the
            // duration is 0 or less. Otherwise both remaining branches build the same line, so
            // index 0 with a positive duration shows episode 1.
            if(((CommonVideoVo) item).getIndex()>0){
                progressStr="观看至第"+(((CommonVideoVo) item).getIndex()+1)+"集 "+duration;
            }else if(((CommonVideoVo) item).getDuration()<=0){
                progressStr="";
            }
            else{
                progressStr="观看至第"+(((CommonVideoVo) item).getIndex()+1)+"集 "+duration;
            }



            cardViewHolder.progress.setText(progressStr);

        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing to do
    }



    public static class VideoCardViewHolder  extends Presenter.ViewHolder {

        private final ImageView poster;
        TextView progress;
        private final TextView title;
        private final TextView subtitle;


        public VideoCardViewHolder(View view) {
            super(view);
            poster =  view.findViewById(R.id.main_image);
            progress =  view.findViewById(R.id.progress);
            title =  view.findViewById(R.id.title);
            subtitle =  view.findViewById(R.id.subtitle);

        }
    }
}
