// Stand-in for AgentWeb's PreAgentWeb (com.just.agentweb): an AgentWeb whose settings ready()
// applies to its WebView.
package com.just.agentweb;

public final class PreAgentWeb {

    private final AgentWeb agentWeb;
    private final AbsAgentWebSettings settings;

    PreAgentWeb(AgentWeb agentWeb, AbsAgentWebSettings settings) {
        this.agentWeb = agentWeb;
        this.settings = settings;
    }

    public PreAgentWeb ready() {
        if (settings != null) {
            settings.apply(agentWeb.getWebCreator().getWebView().getSettings());
        }
        return this;
    }

    public AgentWeb get() {
        return agentWeb;
    }
}
