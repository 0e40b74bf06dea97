/*
 * Shows a yes/no prompt with a caller-supplied message. The constructor inflates the layout and
 * wires both buttons right away, so the dialog is ready as soon as it is built. Confirm runs the
 * optional callback and then dismisses, while cancel only dismisses.
 */
package com.file.function.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.file.function.R;

public class ConfirmDialog2 extends Dialog {
    
    private ConfirmListener confirmListener;
    private String message;

    public ConfirmDialog2(@NonNull Context context, String message, ConfirmListener confirmListener) {
        super(context, R.style.MyDialog2);
        this.confirmListener = confirmListener;
        this.message = message;
        setContentView(R.layout.dialog_confirm2);
        initViews();
    }

    private void initViews() {
        TextView msgTextView = findViewById(R.id.head_title);
        msgTextView.setText(message);
        
        // 确认按钮点击事件
        findViewById(R.id.comfirm_btn).setOnClickListener(v -> onConfirmClick(v));
        
        // 取消按钮点击事件
        findViewById(R.id.cancel_btn).setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog open; with a null listener the
     * click just closes the dialog.
     */
    private void onConfirmClick(View view) {
        if (confirmListener != null) {
            confirmListener.confirm();
        }
        dismiss();
    }
    
    private void onCancelClick(View view) {
        dismiss();
    }
    
    /**
     * Only builds the dialog; the caller still has to show it.
     */
    public static ConfirmDialog2 show(Context context, String message, ConfirmListener listener) {
        ConfirmDialog2 dialog = new ConfirmDialog2(context, message, listener);
        return dialog;
    }

    public interface ConfirmListener {
        void confirm();
    }
}
