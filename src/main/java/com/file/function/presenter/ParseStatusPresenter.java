/*
 * Shows the progress of URL parsing. Each ParseResult is rendered as a fixed label followed by its
 * play URL, and its checked flag decides whether the loading indicator is shown.
 */
package com.file.function.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.owen.player.utils.ParseResult;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.MessageFormat;

public class ParseStatusPresenter extends Presenter {
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        if (o instanceof ParseResult) {
            ParseStatusViewHolder parseStatusViewHolder = (ParseStatusViewHolder) viewHolder;
            // The play URL fills the {0} slot. Arguments are inserted as they are, so URLs
            // containing quotes or braces print unchanged.
            parseStatusViewHolder.statusView.setText(MessageFormat.format("解析 {0}" , ((ParseResult)o).getPlayUrl()));
            // INVISIBLE rather than GONE keeps the indicator's space, so rows keep the same layout
            // whether or not it is shown.
            parseStatusViewHolder.loadingView.setVisibility(((ParseResult)o).isChecked() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_parse_status, viewGroup, false);
        return new ParseStatusViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
    public static class ParseStatusViewHolder extends Presenter.ViewHolder {
        AVLoadingIndicatorView loadingView;
        public TextView statusView;
        ParseStatusViewHolder(View view) {
            super(view);
            this.statusView = view.findViewById(R.id.tv_name);
            this.loadingView = view.findViewById(R.id.loading);
            AVLoadingIndicatorView loading = view.findViewById(R.id.loading);
        }
    }
}
