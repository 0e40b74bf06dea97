/*
 * Base for card presenters. Subclasses supply the layout id and the ViewHolder, and this class
 * inflates the layout and forwards every focus change of the card root to a shared
 * FocusHelper.FocusConfig. Any exception thrown by the focus handler is caught and printed, so a
 * focus event cannot crash the row.
 */
package com.file.function.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.file.function.widgets.focus.FocusHelper;

public abstract class BaseCardPresenter extends Presenter {
    protected Context context;
    /**
     * Subclasses may replace this config, or set it to null to turn focus handling off, because
     * the listener checks for null on each event.
     */
    protected FocusHelper.FocusConfig focusListener = new FocusHelper.FocusConfig(2, false);
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(getLayoutId(), viewGroup, false);
        ViewHolder viewHolder = createViewHolder(view);
        viewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (focusListener != null) {
                        focusListener.onItemFocused(v, hasFocus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return viewHolder;
    }

    protected abstract int getLayoutId();
    protected abstract ViewHolder createViewHolder(View view);

}
