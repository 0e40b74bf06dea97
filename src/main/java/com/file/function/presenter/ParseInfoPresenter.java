/*
 * Lists parse entries as single text rows and marks as selected the row whose id matches the
 * static ParseLineDialog.selectedParseId. The holder caches one TextView. Binding a ParseInfo sets
 * its name and the selected flag, so the highlight follows that shared value whenever rows are
 * bound.
 */
package com.file.function.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.widgets.ParseLineDialog;
import com.owen.player.room.data.ParseInfo;

public class ParseInfoPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558502, parent, false);
        return new ParseInfoViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof ParseInfo) {
            // An item whose toString() is empty is skipped, so the row keeps its previous name and
            // selected state.
            if (TextUtils.isEmpty(item.toString()))
                return;
            ParseInfoViewHolder groupViewHolder = (ParseInfoViewHolder) viewHolder;
            groupViewHolder.titleView.setText(((ParseInfo) item).getName());
            // Both branches set the flag explicitly, because a recycled row may still carry the
            // selection of an earlier item.
            int ids = ParseLineDialog.selectedParseId;
            if (ids == ((ParseInfo) item).getId()) {
                groupViewHolder.titleView.setSelected(true);
            } else {
                groupViewHolder.titleView.setSelected(false);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }


    public static class ParseInfoViewHolder extends ViewHolder {
        private TextView titleView;

        ParseInfoViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row; every later bind reuses this TextView.
            titleView = itemView.findViewById(2131362740);
        }
    }


}
