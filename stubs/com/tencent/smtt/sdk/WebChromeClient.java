// Stand-in for Tencent X5's WebChromeClient (com.tencent.smtt.sdk): com.tencent.smtt.sdk.WebView
// calls it from the android.webkit.WebChromeClient it installs.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
