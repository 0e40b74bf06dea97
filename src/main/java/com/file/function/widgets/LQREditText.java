/*
 * Text field for remote-control use: D-pad keys move focus to the nearest focusable view in that
 * direction within the parent, instead of moving the text cursor.
 */
package com.file.function.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class LQREditText extends EditText {

    public LQREditText(Context context) {
        this(context, null);
    }

    public LQREditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LQREditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    private boolean isDirectKeyCode(int code){
        return code == KeyEvent.KEYCODE_DPAD_UP||code == KeyEvent.KEYCODE_DPAD_DOWN||code == KeyEvent.KEYCODE_DPAD_LEFT||code == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(isDirectKeyCode(keyCode)){
            // 处理键值

            int direction = View.FOCUS_RIGHT;
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = View.FOCUS_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = View.FOCUS_DOWN;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    direction = View.FOCUS_LEFT;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    direction = View.FOCUS_RIGHT;
                    break;
            }
            // The parent must be a ViewGroup for this cast; when no view lies in that direction,
            // the key falls through to normal EditText handling.
            View v = FocusFinder.getInstance().findNextFocus((ViewGroup) getParent(),this,direction);
            if(v!=null){ // 找到了就拦截事件
                // 拦截了
                v.requestFocus();
                // Returning true consumes the key so the cursor does not also move.
                return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
