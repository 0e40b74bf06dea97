/*
 * Shows one app's privacy policy page in a WebView. loadAppInfo reads the record id from the
 * intent and takes the record's ad id and privacy URL. When that URL is empty it falls back to a
 * settings value or a built-in default. onCreate runs loadAppInfo before initViews. initViews
 * wires the back arrow, configures the WebView and loads the chosen URL last. The arrow and the
 * system back key report the same close label.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ss.android.downloadlib.DownloadConfigurable.AppInfo2;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.downloadlib.R;

public class AppPrivacyPolicyActivity extends Activity {
    private ImageView ivBack;
    private WebView webView;

    private long appInfoId;
    private long adId;
    private String privacyUrl;

    private void loadAppInfo() {
        // The value is 0 when the extra is missing. start() writes it under the same key.
        appInfoId = getIntent().getLongExtra("app_info_id", 0);
        AppInfo2 appInfo = AppInfoManager.getInstance().getAppInfo(appInfoId);
        adId = appInfo.adId;
        privacyUrl = appInfo.privacyUrl;
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback.
        if (TextUtils.isEmpty(privacyUrl)) {
            // The "ad_privacy_backup_url" setting wins when present. The built-in address is used
            // only when the key is absent.
            privacyUrl = DownloadGlobals.getSettings().optString(
                    "ad_privacy_backup_url",
                    "https://sf6-ttcdn-tos.pstatp.com/obj/ad-tetris-site/personal-privacy-page.html");
        }
    }

    public static void start(Activity activity, long appInfoId) {
        Intent intent = new Intent(activity, AppPrivacyPolicyActivity.class);
        intent.putExtra("app_info_id", appInfoId);
        activity.startActivity(intent);
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_privacy_back);
        webView = findViewById(R.id.privacy_webview);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceLogger.reportClick("lp_app_privacy_click_close", adId);
                finish();
            }
        });
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setDefaultFontSize(16);  //设置 WebView 字体的大小
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setDomStorageEnabled(true);  //开启 DOM storage 功能
        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  //支持网页同时有 Http 和 Https
        }
        // Together with the wide viewport below, the page is laid out at its own viewport width
        // and zoomed out to fit the screen.
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(true);  //设置出现缩放工具
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);   //不显示缩放按钮

        // Only http(s) pages load inside the WebView; other schemes are blocked
        webView.setWebViewClient(new WebViewClient() {
            // This returns true for every scheme other than exactly "http" or "https". A null
            // scheme is also true, because equals on null gives false. For example, "tel:123" has
            // the scheme "tel" and gives true.
            private boolean isExternalUrl(Uri uri) {
                final String scheme = uri.getScheme();
                return !"http".equals(scheme) && !"https".equals(scheme);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading the URL, and nothing here opens it
                // elsewhere. Returning false lets the WebView load it.
                return isExternalUrl(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                // The string overload serves devices below API 21 and applies the same rule after
                // parsing.
                return isExternalUrl(Uri.parse(uri));
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The page loads only after the client is set, so the scheme rule also applies to
        // redirects from this first page.
        webView.loadUrl(privacyUrl);
    }

    @Override
    public void onBackPressed() {
        ComplianceLogger.reportClick("lp_app_privacy_click_close", adId);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_privacy_policy);
        loadAppInfo();
        initViews();
    }
}
