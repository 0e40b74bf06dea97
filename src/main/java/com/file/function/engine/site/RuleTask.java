/*
 * Holds one rule's base URL and parsed RuleSourceBean for a search pass; Rule2Engine fills it
 * through the setters and reads it back when requesting.
 */
package com.file.function.engine.site;

import com.owen.player.rule.bean.RuleSourceBean;

public class RuleTask {
    private String url;
    private RuleSourceBean bean;

    public RuleSourceBean getBean() {
        return bean;
    }

    public String getUrl() {
        return url;
    }

    // 启用状态不被保存
    void setEnabled(Boolean enabled) {
    }

    public void setBean(RuleSourceBean bean) {
        this.bean = bean;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
