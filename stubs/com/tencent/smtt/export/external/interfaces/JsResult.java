// Stand-in for Tencent X5's JsResult (com.tencent.smtt.export.external.interfaces), which no
// registry serves: the answer to a page dialog, handed on to android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();
}
