/*
 * Shows one video's details: the name as the title, plus a text block listing type, year, actors,
 * director and synopsis. The block is built in onCreate, so views are bound on first show, and the
 * video object must be non-null by then.
 */
package com.file.function.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.file.function.R;
import com.owen.player.info.CommonVideoVo;

public class MovieInfoDialog extends Dialog {
    
    private CommonVideoVo videoVo;
    private TextView infoView;
    
    public MovieInfoDialog(@NonNull Context context, CommonVideoVo videoVo) {
        super(context, R.style.MyDialog2);
        this.videoVo = videoVo;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_movie_info);

        infoView = findViewById(R.id.head_title2);

        // 设置标题 - 设置为影视名称
        TextView titleText = findViewById(R.id.head_title);
        // The name is set as is; a null name leaves the title blank.
        String movName = videoVo.getMovName();
        titleText.setText(movName);

        // Each field adds a labelled line only when it is non-empty, so missing data leaves no
        // bare label. Every line ends with a newline, including the last.
        StringBuilder sb = new StringBuilder();
        String movTypeName = videoVo.getMovTypeName();
        if(!TextUtils.isEmpty(movTypeName)){
            sb.append("类型：" + movTypeName+"\n");
        }

        String movYear = videoVo.getMovYear();
        if(!TextUtils.isEmpty(movYear)){
            sb.append("年代：" + movYear+"\n");
        }

        String movActor = videoVo.getMovActor();
        if(!TextUtils.isEmpty(movActor)){
            sb.append("演员：" + movActor+"\n");
        }

        String movDirector = videoVo.getMovDirector();
        if(!TextUtils.isEmpty(movDirector)){
            sb.append("导演：" + movDirector+"\n");
        }

        String movDesc = videoVo.getMovDesc();
        if(!TextUtils.isEmpty(movDesc)){
            sb.append("简介：" + movDesc+"\n");
        }

        infoView.setText(sb.toString());
    }
}
