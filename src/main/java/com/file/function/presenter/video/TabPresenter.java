/*
 * Presents TabInfo entries as tab headers inflated from tab_header. onCreateViewHolder caches the
 * parent's Context on first use, inflates the header and attaches a focus listener.
 * onBindViewHolder then fills the holder's label with the tab's name.
 */
package com.file.function.presenter.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.bean.TabInfo;

public class TabPresenter extends  Presenter {

    private  Context context;


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object user) {
        if (user instanceof TabInfo) {
            TabViewHolder cardViewHolder = (TabViewHolder) viewHolder;
            TabInfo tabInfo = (TabInfo) user;

           // A null or empty name skips setText, which leaves the label's current text unchanged.
           if(!TextUtils.isEmpty(tabInfo.name)){
               cardViewHolder.label.setText(tabInfo.name);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.tab_header, viewGroup, false);

        TabViewHolder tabViewHolder=new TabViewHolder(view);
        // Focus lands on the root view, so the listener copies it onto txt_tab_header's selected
        // state. That lets selection-based styling on the text follow the focused tab.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                view.findViewById(R.id.txt_tab_header).setSelected(b);
            }
        });
        return tabViewHolder;
    }


    public static class TabViewHolder  extends Presenter.ViewHolder {

        private final TextView label;

        public TabViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.txt_tab_header);
        }
    }
}
