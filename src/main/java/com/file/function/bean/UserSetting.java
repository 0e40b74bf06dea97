/*
 * Wraps a single list of Content.DataBean.WidgetsBean, the same shape as TypeSeven. The list is
 * stored and returned by reference, never copied.
 */
package com.file.function.bean;

import java.util.List;

public class UserSetting {

    private List<Content.DataBean.WidgetsBean> widgetsBeanList;

    public List<Content.DataBean.WidgetsBean> getWidgetsBeanList() {
        return widgetsBeanList;
    }

    public void setWidgetsBeanList(List<Content.DataBean.WidgetsBean> widgetsBeanList) {
        this.widgetsBeanList = widgetsBeanList;
    }
}
