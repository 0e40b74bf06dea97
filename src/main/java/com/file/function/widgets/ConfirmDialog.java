/*
 * Centered popup that inflates confirm_dialog_lay and, once created, moves focus to the
 * not_check_bt button so a remote starts on that choice; show only delegates to the base popup.
 */
package com.file.function.widgets;

import android.content.Context;

import androidx.annotation.NonNull;

import com.file.function.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

public class ConfirmDialog extends CenterPopupView {
    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.confirm_dialog_lay;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.not_check_bt).requestFocus();
    }

    @Override
    public BasePopupView show() {
        return super.show();
    }
}
