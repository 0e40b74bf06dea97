// Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb): the default WebView settings
// (JavaScript, DOM storage, wide viewport) that PreAgentWeb.ready() applies.
package com.just.agentweb;

import android.webkit.WebSettings;

public class AbsAgentWebSettings {

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings();
    }

    void apply(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
