// Stand-in for Tencent X5's WebView (com.tencent.smtt.sdk), which no registry serves: a
// FrameLayout around a platform android.webkit.WebView. Loading is handed on to the platform
// view, and the platform's client callbacks are passed to the X5-style clients set here.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;

    public WebView(Context context) {
        super(context);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        return new WebSettings(webView.getSettings());
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    public void setWebChromeClient(WebChromeClient client) {
        // Only onJsAlert reaches the X5 client here, unlike X5, whose WebView also passes on the
        // other chrome callbacks, such as progress and title changes.
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                                     android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, result::confirm);
            }
        });
    }

    public void setWebViewClient(WebViewClient client) {
        // Only the six callbacks below are forwarded, so load errors such as onReceivedError never
        // reach the X5 client, though X5 passes them on.
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
                                                    android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, wrap(request));
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(
                    android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client.shouldInterceptRequest(WebView.this, wrap(request));
                return response == null ? null : response.toPlatform();
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view,
                                           android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                // The X5 client gets an SslError holding nothing from the platform error, unlike
                // X5, whose SslError carries the certificate and the error codes.
                client.onReceivedSslError(WebView.this, handler::cancel, new SslError() {
                });
            }
        });
    }

    private static WebResourceRequest wrap(android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }
}
