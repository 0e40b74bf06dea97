/*
 * Full-screen video activity built on the library's VideoActivity, launched with a URL and a
 * title, that turns remote-control keys into simulated touches on the player. start packs the
 * launch options into an "extraData" bundle; onCreate keeps the screen on and hides the status
 * bar; onKeyDown maps D-pad keys to swipes and taps before passing each key on to the base
 * activity.
 */
package com.file.function.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.file.function.util.TouchSimulator;
import com.owen.player.utils.DisplayUtil;
import com.tencent.smtt.sdk.VideoActivity;

public class TbsPlayer extends VideoActivity {

    private FrameLayout frameLayout;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context; setPackage keeps
     * the intent inside this app.
     */
    public static void start(Context context, String url, String name) {
        Intent intent = new Intent(context, TbsPlayer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("screenMode", 100);
        bundle.putBoolean("standardFullScreen", true);
        bundle.putBoolean("supportLiteWnd", false);
        bundle.putString("videoUrl", url);
        intent.setPackage(context.getPackageName());
        intent.putExtra("extraData", bundle);
        bundle.putString("title",name);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle p) {
        super.onCreate(p);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content frame is kept only to post the delayed second tap in onKeyDown.
        frameLayout = findViewById(android.R.id.content);
        getIntent().getIntExtra("vod_list_position",0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Right and left each call swipeWithDuration with coordinates built from 150 dp and 250
        // dp, in reverse order of each other, and 300 as the last argument.
        if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            int y = DisplayUtil.dp2px(TbsPlayer.this,150);
            TouchSimulator.swipeWithDuration(TbsPlayer.this,y,y,DisplayUtil.dp2px(TbsPlayer.this,250),y,300);
        }
        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){

            int y = DisplayUtil.dp2px(TbsPlayer.this,250);
            TouchSimulator.swipeWithDuration(TbsPlayer.this,y,y,DisplayUtil.dp2px(TbsPlayer.this,150),y,300);

        }
        // Up, down and menu all become one tap at 200 dp, 200 dp.
        if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode  == KeyEvent.KEYCODE_MENU){
            TouchSimulator.tap(TbsPlayer.this,DisplayUtil.dp2px(TbsPlayer.this,200),DisplayUtil.dp2px(TbsPlayer.this,200));

        }
        // Enter and center tap the same point twice, the second tap 100 ms later through the
        // content frame's message queue.
        if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
            TouchSimulator.tap(TbsPlayer.this,DisplayUtil.dp2px(TbsPlayer.this,200),DisplayUtil.dp2px(TbsPlayer.this,200));
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    TouchSimulator.tap(TbsPlayer.this,DisplayUtil.dp2px(TbsPlayer.this,200),DisplayUtil.dp2px(TbsPlayer.this,200));
                }
            },100);
        }
        // Every key still reaches the base activity, including those already turned into touches.
        return super.onKeyDown(keyCode, event);
    }
}
