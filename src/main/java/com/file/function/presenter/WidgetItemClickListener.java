/*
 * Turns a widget click into a channel-change event on RxBus, reading the widget from the owning
 * adapter's list by position.
 */
package com.file.function.presenter;

import android.text.TextUtils;
import android.view.View;

import androidx.leanback.widget.Presenter;

import com.file.function.bean.Content;
import com.file.function.event.ChangeEvent;
import com.file.function.widgets.adapter.ClickBridgeAdapter;

class WidgetItemClickListener implements ClickBridgeAdapter.ItemClickListener {
    final WidgetItemAdapter owner;
    WidgetItemClickListener(WidgetItemAdapter owner) {
        this.owner = owner;
    }
    @Override
    public void onItemClick(View itemView, Presenter.ViewHolder itemViewHolder, Object item, int position) {
        // Position 0 never posts an event. For other positions, a widget with a null or empty url
        // is ignored; otherwise its url and name are posted as a ChangeEvent under the
        // change_channel_event tag.
        if(position!=0){
            String url = ((Content.DataBean.WidgetsBean)owner.widgets.get(position)).getUrl();
            if(!TextUtils.isEmpty(url)){
                // 通过事件总线发送切换频道事件
                com.hwangjr.rxbus.RxBus.get().post("change_channel_event",new ChangeEvent(url,((Content.DataBean.WidgetsBean)owner.widgets.get(position)).getName()));
            }
        }
    }
}
