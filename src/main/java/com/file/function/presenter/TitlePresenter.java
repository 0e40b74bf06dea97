/*
 * Shows the name of a Title.DataBean in a single text view.
 */
package com.file.function.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.bean.Title;

/**
 * 标题
 */


public class TitlePresenter extends Presenter {

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object item) {
        // Other item types are ignored, and the holder keeps its previous text.
        if (item instanceof Title.DataBean) {
            TitleViewHolder contentViewHolder = (TitleViewHolder) viewHolder;
            contentViewHolder.titleView.setText(((Title.DataBean) item).getName());
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(2131558505, parent, false);
        return new TitleViewHolder(contentView);
    }

    /**
     * The holder keeps only a text view, so unbinding needs no cleanup.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }


    /**
     * Looks up its text view once at creation, so binding only has to set text.
     */
    public static class TitleViewHolder extends Presenter.ViewHolder {
        private TextView titleView;
        TitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(2131362742);
        }
    }
}
