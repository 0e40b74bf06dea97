package com.file.function.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.file.function.R;
import com.file.function.application.MyApplication;
import com.file.function.util.ToastUtil;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.SkipDao;
import com.owen.player.room.data.PlaySkipInfo;
import com.owen.player.utils.KeyUtils;

import java.util.List;

/**
 * Dialog that sets intro and outro skip lengths as separate minute and second values for one
 * video. They are stored through SkipDao under the encoded cache key.
 */
public class SkipSettingDialog extends Dialog {

  private int skipHeadMinute = 0;
  private int skipHeadSecond = 0;
  private int skipEndMinute = 0;
  private int skipEndSecond = 0;
  private CommonVideoVo videoVo;
  private TextView headSecondView, headMinuteView, tailMinuteView, tailSecondView, confirmButton;

  private SkipDao skipDao;

  private String vodId;

  public static SkipSettingDialog create(Context context, CommonVideoVo videoVo) {
    return new SkipSettingDialog(context, videoVo);
  }

  public SkipSettingDialog(@NonNull Context context, CommonVideoVo videoVo) {
    super(context, R.style.MyDialog);
    if (videoVo != null) {
      this.videoVo = videoVo;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_skip_settings);
    headSecondView = findViewById(R.id.skip_head_second_amount);
    headMinuteView = findViewById(R.id.skip_head_minute_amount);
    tailMinuteView = findViewById(R.id.skip_tail_minute_amount);
    tailSecondView = findViewById(R.id.skip_tail_second_amount);
    confirmButton = findViewById(R.id.skip_settings_confirm);
    // The DAO lookup and the listener binding must come after findViewById, since both use the
    // views.
    skipDao = AppDbManager.getInstance(MyApplication.getAppContext()).skipDao();
    bindClickListeners();
    vodId = KeyUtils.encodeString(KeyUtils.buildCacheKey(videoVo));
    // Only the first matching record is used. Without one, the fields stay 0 and the labels keep
    // their layout text.
    List<PlaySkipInfo> list = skipDao.getById(vodId);
    if (list != null && list.size() > 0) {
      skipHeadMinute = list.get(0).getSkipHeadm();
      skipHeadSecond = list.get(0).getSkipHeads();
      skipEndMinute = list.get(0).getSkipEndm();
      skipEndSecond = list.get(0).getSkipEnds();

      headMinuteView.setText(skipHeadMinute + "");
      headSecondView.setText(skipHeadSecond + "");
      tailMinuteView.setText(skipEndMinute + "");
      tailSecondView.setText(skipEndSecond + "");
    }
  }

  @Override
  public void show() {
    super.show();
  }

  private void bindClickListeners() {
    headMinuteView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each picker updates both the field and its label; saving reads the fields, never the
        // label text.
        NumberGridDialog.create(v.getContext(), new NumberGridDialog.OnNumberSelectListener() {
          @Override
          public void onNumberSelected(int number) {
            skipHeadMinute = number;
            headMinuteView.setText(number + "");

          }
        }).show();
      }
    });

    headSecondView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NumberGridDialog.create(v.getContext(), new NumberGridDialog.OnNumberSelectListener() {
          @Override
          public void onNumberSelected(int number) {
            skipHeadSecond = number;
            headSecondView.setText(number + "");

          }
        }).show();
      }
    });

    tailMinuteView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NumberGridDialog.create(v.getContext(), new NumberGridDialog.OnNumberSelectListener() {
          @Override
          public void onNumberSelected(int number) {
            skipEndMinute = number;
            tailMinuteView.setText(number + "");

          }
        }).show();
      }
    });
    tailSecondView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NumberGridDialog.create(v.getContext(), new NumberGridDialog.OnNumberSelectListener() {
          @Override
          public void onNumberSelected(int number) {
            skipEndSecond = number;
            tailSecondView.setText(number + "");

          }
        }).show();
      }
    });

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Saving needs skipDao and vodId, so it works only after onCreate has run. It happens
        // before dismiss.
        SkipSettingDialog.this.saveSkipSettings();
        SkipSettingDialog.this.dismiss();
      }
    });
  }

  public void saveSkipSettings() {
    // 已有记录则更新，否则新增
    List<PlaySkipInfo> list = skipDao.getById(vodId);
    if (list != null && list.size() > 0) {
      PlaySkipInfo bean = list.get(0);
      bean.setSkipHeadm(skipHeadMinute);
      bean.setSkipHeads(skipHeadSecond);
      bean.setSkipEndm(skipEndMinute);
      bean.setSkipEnds(skipEndSecond);
      skipDao.update(bean);
      ToastUtil.showToast("设置已更新");
    } else {
      PlaySkipInfo bean = new PlaySkipInfo();
      bean.setVodId(vodId);
      bean.setSkipHeadm(skipHeadMinute);
      bean.setSkipHeads(skipHeadSecond);
      bean.setSkipEndm(skipEndMinute);
      bean.setSkipEnds(skipEndSecond);
      skipDao.insert(bean);
      ToastUtil.showToast("设置成功");
    }
  }


}
