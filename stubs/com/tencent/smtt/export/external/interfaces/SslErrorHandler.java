// Stand-in for Tencent X5's SslErrorHandler (com.tencent.smtt.export.external.interfaces):
// handed on to android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
