// Stand-in for Tencent X5's SslError (com.tencent.smtt.export.external.interfaces): the
// certificate error a WebViewClient is told about (the callers read none of its members).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
