/*
 * Renders a toggle row for rule or parse entries. The item_checkbox layout is wrapped in a
 * SwitchViewHolder, and onBindViewHolder copies the item's name into the title and its enable flag
 * into the switch. RuleData and ParseInfo are handled by two separate instanceof tests, so each
 * type takes its own branch and any other item leaves the row untouched.
 */
package com.file.function.presenter.video;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.bean.RuleData;
import com.file.function.presenter.BaseCardPresenter;
import com.owen.player.room.data.ParseInfo;

public class SwitchPresenter  extends BaseCardPresenter {



    @Override
    protected Presenter.ViewHolder createViewHolder(View view) {
        return new SwitchViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_checkbox;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if(item instanceof RuleData){
            SwitchViewHolder switchViewHolder = (SwitchViewHolder) viewHolder;
            switchViewHolder.title.setText(((RuleData) item).getName());
            // Binding only shows the stored flag. Nothing in this class listens for the switch
            // changing, so flipping it does not write back to the item.
            switchViewHolder.toggle.setChecked(((RuleData) item).isEnable());
        }
        if(item instanceof ParseInfo){
            SwitchViewHolder switchViewHolder = (SwitchViewHolder) viewHolder;
            switchViewHolder.title.setText(((ParseInfo) item).getName());
            switchViewHolder.toggle.setChecked(((ParseInfo) item).isEnable());
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public static class SwitchViewHolder extends Presenter.ViewHolder {
        private final TextView title;
        private final Switch toggle;

        public SwitchViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text);
             TextView desc = (TextView) view.findViewById(R.id.desc);
            toggle = (Switch) view.findViewById(R.id.toggle);

        }
    }


}
