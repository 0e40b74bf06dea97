/*
 * Shows an Integer item as its decimal text in a reused list-item layout. Other item types are
 * ignored and leave the view unchanged. Nothing is cleared on unbind, so a recycled view keeps its
 * last number until it is rebound.
 */
package com.file.function.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.wang.avi.AVLoadingIndicatorView;

public class IntegerPresenter extends Presenter {
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        if (o instanceof Integer) {
            IntegerViewHolder integerViewHolder = (IntegerViewHolder) viewHolder;
            // Concatenating with an empty string gives the decimal form, so 42 becomes "42".
            integerViewHolder.textView.setText(o+"");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_open_url, viewGroup, false);
        return new IntegerViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
    public static class IntegerViewHolder extends Presenter.ViewHolder {
        public TextView textView;
        IntegerViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.tv_name);
            AVLoadingIndicatorView loading = view.findViewById(R.id.loading);
        }
    }
}
