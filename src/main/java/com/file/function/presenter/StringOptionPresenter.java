/*
 * Shows plain string options in a Leanback list and marks one as selected: a string is selected
 * when its position in PlayerSettingsDialog.speedLabels equals
 * VideoDetailCenter.initialGroupIndex.
 */
package com.file.function.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.activity.VideoDetailCenter;
import com.file.function.widgets.PlayerSettingsDialog;

import java.util.Arrays;

/**
 * 文字选项，下标与 VideoDetailCenter 中记录的下标相同的项显示为选中
 */
public class StringOptionPresenter extends Presenter {
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View GroupItemView = LayoutInflater.from(parent.getContext()).inflate(2131558510, parent, false);
        return new TextViewHolder(GroupItemView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Non-strings and empty strings are skipped, so the holder keeps the text and selection it
        // had before.
        if (item instanceof String && !TextUtils.isEmpty(item.toString())) {
            TextViewHolder textPresentHolder = (TextViewHolder) viewHolder;
            textPresentHolder.textView.setText(item.toString());
            // indexOf compares with equals, so if the label at index 2 is bound and
            // initialGroupIndex is 2, that label shows as selected; a string not in speedLabels
            // yields -1.
            int i = Arrays.asList(PlayerSettingsDialog.speedLabels).indexOf(item);
            textPresentHolder.textView.setSelected(VideoDetailCenter.initialGroupIndex == i);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }


    public static class TextViewHolder extends Presenter.ViewHolder {
        private TextView textView;

        TextViewHolder(View view) {
            super(view);
            textView = view.findViewById(2131362729);
        }
    }
}
