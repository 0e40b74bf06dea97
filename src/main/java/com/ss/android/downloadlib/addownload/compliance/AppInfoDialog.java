/*
 * A dialog that sums up one app info record, with its name, version, developer and icon. It links
 * to the detail and privacy screens and offers give-up and download buttons. The constructor looks
 * up the record. onCreate dismisses at once when the record is missing; otherwise it builds the
 * window, copies the ad id, binds the views and reports a show event. Every dismissal also
 * finishes the host activity passed to the constructor, so the dialog and its host close together.
 * Each button reports a labelled click through ComplianceLogger, keyed by the ad id.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.DownloadConfigurable.AppInfo2;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.downloadlib.utils.AppUtils;
import com.ss.android.downloadlib.R;
import com.ss.android.downloadlib.guide.install.ClipImageView;
import com.ss.android.socialbase.appdownloader.ApkInstallHelper;

public class AppInfoDialog extends Dialog {

    private final AppInfo2 appInfo;
    private final long appInfoId;
    /**
     * The host activity launches the detail and privacy screens and is finished by dismiss().
     */
    private Activity activity;
    /**
     * The value stays 0 until onCreate copies it from appInfo. The listeners read it when clicked,
     * not when they are created.
     */
    private long adId;
    private ClipImageView ivAppIcon;
    private TextView tvAppName;
    private TextView tvAppVersion;
    private TextView tvAppDeveloper;
    private TextView tvAppDetail;
    private TextView tvAppPrivacy;
    private TextView tvGiveUp;
    private LinearLayout llDownload;

    public AppInfoDialog(@NonNull Activity activity, long appInfoId) {
        super(activity);
        this.activity = activity;
        this.appInfoId = appInfoId;
        // This can be null, and onCreate checks for that before any view work.
        this.appInfo = AppInfoManager.getInstance().get(appInfoId);
    }

    private void bindViews() {
        tvAppName = findViewById(R.id.tv_app_name);
        tvAppVersion = findViewById(R.id.tv_app_version);
        tvAppDeveloper = findViewById(R.id.tv_app_developer);
        tvAppDetail = findViewById(R.id.tv_app_detail);
        tvAppPrivacy = findViewById(R.id.tv_app_privacy);
        tvGiveUp = findViewById(R.id.tv_give_up);
        ivAppIcon = findViewById(R.id.iv_app_icon);
        llDownload = findViewById(R.id.ll_download);

        tvAppName.setText(AppUtils.firstNotEmpty(appInfo.appName, "--"));
        tvAppVersion.setText("版本号：" + AppUtils.firstNotEmpty(appInfo.versionName, "--"));
        tvAppDeveloper.setText("开发者：" + AppUtils.firstNotEmpty(appInfo.developerName, "应用信息正在完善中"));

        // An 8 dp corner radius is converted to pixels. The grey background stays visible until a
        // bitmap arrives, and also when none does.
        ivAppIcon.setRoundRadius(AppUtils.dp2px(DownloadGlobals.getContext(), 8.0F));
        ivAppIcon.setBackgroundColor(Color.parseColor("#EBEBEB"));
        IconLoader.getInstance().load(appInfoId, new IconLoader.IconLoaderCallback() {
            @Override
            public void onIconLoaded(Bitmap icon) {
                if (icon != null) {
                    ivAppIcon.setImageBitmap(icon);
                } else {
                    // A null icon reports error code 8 with the ad id and leaves the grey
                    // placeholder in place.
                    ComplianceLogger.reportErrorCode(8, adId);
                }
            }
        });
        tvAppDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ComplianceManager is given the host activity before the detail screen starts.
                // The dialog itself stays open here.
                ComplianceManager.getInstance().onComplianceAction(activity);
                AppDetailInfoActivity.start(activity, appInfoId);
                ComplianceLogger.reportClick("lp_app_dialog_click_detail", adId);
            }
        });
        tvAppPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceManager.getInstance().onComplianceAction(activity);
                AppPrivacyPolicyActivity.start(activity, appInfoId);
                ComplianceLogger.reportClick("lp_app_dialog_click_privacy", adId);
            }
        });
        tvGiveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Through the overridden dismiss(), this also finishes the host activity.
                dismiss();
                ComplianceLogger.reportClick("lp_app_dialog_click_giveup", adId);
            }
        });
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceLogger.reportClick("lp_app_dialog_click_download", adId);
                // The download is started before dismiss(), which then also finishes the host
                // activity.
                ComplianceManager.getInstance().startDownload(adId);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This runs for every way the dialog closes. That includes the give-up and download
        // buttons, a cancel and the missing-record path in onCreate.
        ApkInstallHelper.finishActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no record, the dialog closes, taking the host activity with it, and skips all
        // layout work. adId stays 0.
        if (appInfo == null) {
            dismiss();
            return;
        }
        // Android requires window features to be requested before setContentView, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ttdownloader_dialog_appinfo);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.ttdownloader_bg_transparent);
        }
        setCancelable(true);
        // A back press or a touch outside cancels the dialog. That fires the cancel listener below
        // and then dismisses, which finishes the host.
        setCanceledOnTouchOutside(true);
        adId = appInfo.adId;
        bindViews();
        // The show event is sent after the views are bound, using the ad id copied above.
        ComplianceLogger.reportEventById("lp_app_dialog_show", adId);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComplianceLogger.reportClick("lp_app_dialog_cancel", adId);
            }
        });
    }
}
