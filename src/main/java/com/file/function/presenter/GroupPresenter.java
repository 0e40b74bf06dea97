/*
 * Inflates a simple text item for each group tab and shows the GroupVo's display text. Selection
 * is computed from a static index owned by another class. Unbinding does nothing, so views keep
 * their last text until they are bound again.
 */
package com.file.function.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.activity.VideoDetailCenter;
import com.file.function.bean.zx.GroupVo;

/**
 * Binds a GroupVo tab and marks it selected when its index equals
 * VideoDetailCenter.selectedGroupIndex.
 */
public class GroupPresenter extends Presenter {
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        if (o instanceof GroupVo) {
            // The guard checks toString() rather than getShowText(). An item whose toString is
            // empty is skipped entirely, and its recycled view keeps its old text and selection.
            if (!TextUtils.isEmpty(o.toString())) {
                GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
                groupViewHolder.titleView.setText(((GroupVo) o).getShowText());
                int index = ((GroupVo) o).getIndex();
                int i = VideoDetailCenter.selectedGroupIndex;
                // The index is read at bind time. Changing selectedGroupIndex updates only rows
                // that are bound again.
                groupViewHolder.titleView.setSelected(i == index);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group, viewGroup, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
    public static class GroupViewHolder extends Presenter.ViewHolder {
        private TextView titleView;
        GroupViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.name);
        }
    }
}
