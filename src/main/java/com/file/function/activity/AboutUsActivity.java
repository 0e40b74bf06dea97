/*
 * Shows the about screen: launch opens it from any Context, and onCreate inflates the layout,
 * binds the annotated views, then writes the app's version name into the version label.
 */
package com.file.function.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.file.function.R;
import com.file.function.base.BaseActivity;
import com.file.function.util.DeviceIdUtil;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.code)
    ImageView code;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.codec)
    TextView codec;
    @BindView(R.id.switch_codec)
    LinearLayout switchCodec;
    @BindView(R.id.core)
    TextView core;
    @BindView(R.id.switch_core)
    LinearLayout switchCore;
    @BindView(R.id.about_ver)
    TextView aboutVer;

    /**
     * Starts the screen with a plain explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_us);
        // Must run after setContentView, because the binding looks each id up in the inflated
        // layout and fails on a missing view.
        ButterKnife.bind(this);

        String appVersion = DeviceIdUtil.getVersionName(this);
        // Prefixes the version name with a fixed app title, so version "1.2" becomes that title, a
        // space, then "1.2".
        String version = String.format("极光影院 %s", appVersion);
        aboutVer.setText(version);
    }
}
