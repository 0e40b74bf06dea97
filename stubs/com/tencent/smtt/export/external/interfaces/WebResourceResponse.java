// Stand-in for Tencent X5's WebResourceResponse (com.tencent.smtt.export.external.interfaces):
// a response that com.tencent.smtt.sdk.WebView hands to the platform as an
// android.webkit.WebResourceResponse.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {

    private final String mimeType;
    private final String encoding;
    private final InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Like the platform's, null for a response made without headers. */
    public Map<String, String> getResponseHeaders() {
        return null;
    }

    public android.webkit.WebResourceResponse toPlatform() {
        return new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }
}
