/*
 * Presents selectable group items. The selection is driven by the static selectedIndex, which
 * every instance of this presenter shares and which is compared with each GroupVo's index at bind
 * time.
 */
package com.file.function.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.bean.zx.GroupVo;

public class GroupSelectPresenter extends Presenter {
    /**
     * Starts at 0, so the item with index 0 shows as selected until the value changes. A change
     * appears only on rows that are bound again.
     */
    public static int selectedIndex = 0;
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        if (o instanceof GroupVo) {
            GroupSelectViewHolder groupSelectViewHolder = (GroupSelectViewHolder) viewHolder;
            GroupVo groupVo = (GroupVo) o;
            // An empty display text keeps the recycled view's previous text, but the selected
            // state below is refreshed on every bind.
            if (!TextUtils.isEmpty(groupVo.getShowText())) {
                groupSelectViewHolder.titleView.setText(groupVo.getShowText());
            }
            groupSelectViewHolder.titleView.setSelected(groupVo.getIndex() == selectedIndex);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558499, viewGroup, false);
        return new GroupSelectViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
    public static class GroupSelectViewHolder extends Presenter.ViewHolder {
        private TextView titleView;
        GroupSelectViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(2131362730);
        }
    }
}
