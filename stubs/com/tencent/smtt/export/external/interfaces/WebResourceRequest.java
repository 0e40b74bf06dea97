// Stand-in for Tencent X5's WebResourceRequest (com.tencent.smtt.export.external.interfaces):
// a view of android.webkit.WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    Map<String, String> getRequestHeaders();
}
