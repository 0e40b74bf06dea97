/*
 * Offers two ways to play one video address: the in-app x5 player through TbsPlayer, or any
 * installed app that handles a video VIEW intent. Layout and button wiring happen in onCreate, so
 * they take place on first show rather than at construction.
 */
package com.file.function.widgets;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.file.function.R;
import com.file.function.player.TbsPlayer;
import com.file.function.util.ToastUtil;
import com.tencent.smtt.sdk.TbsVideo;

public class ExternalPlayerDialog extends Dialog {

    private String url;
    private String title;

    public ExternalPlayerDialog(@NonNull Context context, String url, String title) {
        super(context, R.style.MyDialog2);
        this.url = url;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_external_player);
        // With an empty address the buttons never get listeners, so the dialog appears but
        // pressing them does nothing.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("地址为空");
            return;
        }
        // 使用x5播放器播放
        findViewById(R.id.cancel_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every click rather than once, so the toast appears each time the x5
                // core is unavailable.
                if (!TbsVideo.canUseTbsPlayer(getContext())) {
                    ToastUtil.showToast("此设备加载x5内核失败，无法使用x5播放器");
                    return;
                }
                if (!TextUtils.isEmpty(url)) {
                    TbsPlayer.start(v.getContext(), url, title);
                } else {
                    ToastUtil.showToast("地址为空");
                }
            }
        });
        findViewById(R.id.comfirm_btn2).setOnClickListener(v -> {
            launchExternalPlayer(v);
        });
    }

    private void launchExternalPlayer(View view) {

        // Sends the raw address as data with a generic video MIME type, letting the system choose
        // a player.
        Intent mIntent = new Intent("android.intent.action.VIEW");
        int flag = 0;
        flag |= 0x04000000;
        mIntent.addFlags(flag);
        mIntent.putExtra("oneshot", 0);
        mIntent.putExtra("configchange", 0);
        Uri uri = Uri.parse(url);
        mIntent.setDataAndType(uri, "video/*");
        try {
            getContext().startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("未找到可以播放视频的应用");
        }
    }


    /**
     * Only builds the dialog; the caller still has to show it.
     */
    public static ExternalPlayerDialog show(Context context, String url, String title) {
        ExternalPlayerDialog dialog = new ExternalPlayerDialog(context, url, title);
        return dialog;
    }
}
