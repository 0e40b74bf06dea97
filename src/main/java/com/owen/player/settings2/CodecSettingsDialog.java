/*
 * Builds a full-screen codec settings dialog: it reads the current choices from PlayerSettings,
 * checks the matching controls, then reports each change. The state_hevc switch only writes
 * PlayerSettings, and the bottom-seek switch both writes it and calls the callback. The codec,
 * decoder and render-mode groups only call the callback, so saving those choices is left to the
 * caller. Every control is preselected before its listener is attached, so opening the dialog
 * fires no callbacks.
 */
package com.owen.player.settings2;

import android.app.Dialog;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.owen.player.network.PlayerSettings;
import com.owen.player.R;

public class CodecSettingsDialog extends Dialog {

    /**
     * Receives each change the user makes; of these, only the bottom seek bar setting is also
     * saved by the dialog.
     */
    public interface Callback {
        void setCodecType(int mediaCodec);

        void setTextMode(boolean use_sw_render);

        void setBottomSeekBar(boolean isBottom);

        void setHevcEnabled(boolean hevcEnabled);
    }

    public CodecSettingsDialog(@NonNull Context context, Callback callback) {
        super(context, R.style.Dialog_Fullscreens);
        setContentView(R.layout.codec_mov_layout);
        // 编解码选项
        RadioGroup rgCoded = findViewById(R.id.rg_coded);
        final RadioButton sCodec = findViewById(R.id.s_codec);
        final RadioButton hCodec = findViewById(R.id.h_codec);
        boolean hevcEnabled = PlayerSettings.isCodecEnabled();
        if (hevcEnabled) {
            hCodec.setChecked(true);
        } else {
            sCodec.setChecked(true);
        }
        String msg = "";
        msg += hevcEnabled;

        // Reports true only for h_codec; any other checked id, a cleared group included, reports
        // false.
        rgCoded.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //判断选中的RadioButton的id
                if (checkedId == R.id.h_codec) {
                    callback.setHevcEnabled(true);
                } else {
                    callback.setHevcEnabled(false);
                }
            }
        });
        // 解码模式
        RadioGroup mod = findViewById(R.id.mode_codec);
        final RadioButton ijk = findViewById(R.id.codec_ijk);
        final RadioButton media = findViewById(R.id.codec_media);
        final RadioButton exo = findViewById(R.id.codec_exo);
        // Stored mode 109 checks the ijk button and 200 the exo button; any other value, 0
        // included, falls to the media button.
        int codecType = PlayerSettings.getCodecModes();
        if (codecType == 109) {
            ijk.setChecked(true);
        } else if (codecType == 200) {
            exo.setChecked(true);
        } else {
            media.setChecked(true);
        }
        // Reports 109, 0 or 200 for ijk, media or exo. A stored mode outside those three shows as
        // media, but nothing is reported until the user changes the choice.
        mod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //判断选中的RadioButton的id
                if (checkedId == R.id.codec_ijk) {
                    callback.setCodecType(109);
                }
                if (checkedId == R.id.codec_media) {
                    callback.setCodecType(0);
                }
                if (checkedId == R.id.codec_exo) {
                    callback.setCodecType(200);
                }
            }
        });

        SwitchCompat switchButton = findViewById(R.id.state_hevc);
        // 设置监听事件
        switchButton.setChecked(PlayerSettings.isH265Enabled());//设置初始状态
        switchButton.setOnCheckedChangeListener((compoundButton, b) -> PlayerSettings.setH265Enabled(b));

        RadioGroup text_mode = findViewById(R.id.text_mode);
        boolean isSoftwareText = PlayerSettings.isRenderModeSoftware();
        RadioButton t = findViewById(R.id.mode_t);
        RadioButton s = findViewById(R.id.mode_s);
        // mode_s is checked when software rendering is stored, and mode_t otherwise.
        if (isSoftwareText) {
            s.setChecked(true);
        } else {
            t.setChecked(true);
        }
        // Reports false when mode_s is picked and true for any other button, the opposite sense of
        // isRenderModeSoftware, which checks mode_s when it is true.
        text_mode.setOnCheckedChangeListener((group, checkedId) -> {
            // checkedId是被选中的RadioButton的id
            callback.setTextMode(checkedId != R.id.mode_s);
        });

        // 底部进度条
        Switch switchBottom = findViewById(R.id.state_bottom_seek);
        // 设置监听事件
        switchBottom.setChecked(PlayerSettings.isSmallSeekEnabled());//设置初始状态
        switchBottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the state_hevc switch, this one both saves the setting and tells the
                // callback.
                PlayerSettings.setSmallSeekEnabled(isChecked);
                callback.setBottomSeekBar(isChecked);
            }
        });
    }
}
