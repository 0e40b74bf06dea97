/*
 * Startup screen that fills the global AppSettings fields, switches the window to full screen and
 * asks the ad SDK for a splash ad, which it shows in splash_container. Every ad outcome (load
 * error, timeout, skip, or the ad's countdown ending) goes through navigateToMain, which opens
 * MainActivity and finishes this screen. The stopped flag is set in onStop and read in onResume,
 * which gives one more exit: coming back to a stopped instance goes straight to MainActivity.
 */
package com.file.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.file.function.R;
import com.owen.player.settings.AppSettings;
import com.owen.player.utils.DisplayUtil;

public class MainActivitySPre extends AppCompatActivity {
    /**
     * Set once the activity has been stopped and never reset; onResume uses it to skip the splash
     * on return.
     */
    private boolean stopped = false;
    private FrameLayout splashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The settings are assigned first, before the window flags are set and the ad request
        // starts.
        AppSettings.appId = "YOUR_APP_ID";
        AppSettings.aesKey = "YOUR_AES_KEY";
        AppSettings.apiPath = "YOUR_API_PATH";
        AppSettings.channel = "YOUR_CHANNEL";
        AppSettings.host = "YOUR_HOST";
        AppSettings.aesIv = "YOUR_AES_IV";
        AppSettings.backupAesKey = "YOUR_BACKUP_AES_KEY";
        AppSettings.backupAesIv = "YOUR_BACKUP_AES_IV";
        AppSettings.appVersion = "YOUR_APP_VERSION";
        AppSettings.deviceName = "YOUR_DEVICE_NAME";
        AppSettings.deviceToken = "YOUR_DEVICE_TOKEN";
        AppSettings.apiToken = "YOUR_API_TOKEN";
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // A landscape screen, e.g. 1920 wide by 1080 high, sets version to 1; a portrait screen
        // leaves whatever value AppSettings already holds.
        if (DisplayUtil.getScreenWidth(this) > DisplayUtil.getScreenHeight(this)) {
            AppSettings.version = 1;
        }
        splashContainer = findViewById(R.id.splash_container);
        // Milliseconds the SDK may spend loading before onTimeout fires, here 5 seconds.
        int AD_TIME_OUT = 5000;
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(this);

        // The request asks for a 1080×1920 portrait image; the listener below handles each result
        // on the main thread.
        mTTAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(1080, 1920)
                .build(), new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                navigateToMain();
            }
            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns here without showing anything or calling navigateToMain.
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The view is only attached while the activity is not finishing, so a load that
                // arrives after navigation adds nothing; removeAllViews keeps at most one splash
                // view in the container.
                if (view != null && splashContainer != null && !MainActivitySPre.this.isFinishing()) {
                    splashContainer.removeAllViews();
                    //把开屏广告视图显示到界面上
                    splashContainer.addView(view);
                }
                // Click and show events are ignored; only a skip or the end of the ad's countdown
                // leaves the screen.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        navigateToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        navigateToMain();
                    }
                });
            }

            @MainThread
            @Override
            public void onTimeout() {
                navigateToMain();
            }
        }, AD_TIME_OUT);
    }

    /**
     * Single exit used by every ad outcome and by onResume; finish takes the splash off the back
     * stack.
     */
    private void navigateToMain() {
        Intent intent = new Intent(MainActivitySPre.this, MainActivity.class);
        startActivity(intent);  // 启动MainActivity
        finish();  // 结束当前的Activity
    }

    @Override
    protected void onResume() {
        // Navigating before super.onResume means a return to a stopped splash moves on instead of
        // waiting again for ad callbacks.
        if (stopped) {
            navigateToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

}
