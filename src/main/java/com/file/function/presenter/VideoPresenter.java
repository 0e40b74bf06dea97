/*
 * Shows each VideoVo's title. The loading indicator is shown only on the item whose play URL
 * equals AppSettings.userName, a static value read at bind time. The indicator is hidden first on
 * every bind that reaches it, so only the current match can show it.
 */
package com.file.function.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.owen.player.settings.AppSettings;
import com.owen.player.info.VideoVo;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoPresenter extends Presenter {
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        if (o instanceof VideoVo){
            VideoVo videoVo = (VideoVo) o;
            // An empty title skips the whole bind, leaving the recycled view's previous title and
            // indicator state in place.
            if (!TextUtils.isEmpty(videoVo.getTitle())) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                videoViewHolder.loadingView.setVisibility(View.GONE);
                videoViewHolder.titleView.setText(videoVo.getTitle());
                // With no play URL or an empty AppSettings.userName, the indicator stays hidden
                // from the reset above.
                if (!TextUtils.isEmpty(videoVo.getPlayUrl())&&!TextUtils.isEmpty(AppSettings.userName)) {
                    // A play URL containing this text returns early, and the indicator stays
                    // hidden even if the URL would otherwise match.
                    if (videoVo.getPlayUrl().contains("javax.script.ScriptEngine.eval")) {
                        return;
                    }
                    // Exact, case-sensitive match: with userName "u1", only the row whose play URL
                    // is exactly "u1" shows the indicator.
                    if (videoVo.getPlayUrl().equals(AppSettings.userName)) {
                        videoViewHolder.loadingView.setVisibility(View.VISIBLE);
                    } else {
                        videoViewHolder.loadingView.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_open_url, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
    public static class VideoViewHolder extends Presenter.ViewHolder {
        private TextView titleView;
        private AVLoadingIndicatorView loadingView;
        VideoViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_name);
            this.loadingView = view.findViewById(R.id.loading);
        }
    }
}
