/*
 * Builds the discovery categories of one rule. getFromBookSource splits the findUrl text into
 * entries and turns each usable one into a FindKindBean carrying the rule's name and site URL.
 */
package com.owen.player.rule.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery kinds of one rule, read from its findUrl: entries "name::url", one per line or
 * separated by "&&". Entries without "::" are skipped.
 */
public class MyFindKindGroupBean {
    private List<FindKindBean> children = new ArrayList<>();

    public static MyFindKindGroupBean getFromBookSource(RuleSourceBean bean) {
        MyFindKindGroupBean group = new MyFindKindGroupBean();
        // getFindUrl gives "" when the field is missing. That splits into one empty entry, which
        // is skipped, so the group stays empty.
        for (String entry : bean.getFindUrl().split("(&&|\\n)")) {
            int split = entry.indexOf("::");
            // The check also drops an entry starting with "::", since it has no name. For example,
            // "Movies::/list/1" gives the name Movies and the url /list/1.
            if (split <= 0) {
                continue;
            }
            String url = entry.substring(split + 2).trim();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            FindKindBean kind = new FindKindBean();
            kind.setGroup(bean.getSourceName());
            kind.setTag(bean.getSourceUrl());
            kind.setKindName(entry.substring(0, split).trim());
            kind.setKindUrl(url);
            group.children.add(kind);
        }
        return group;
    }

    public List<FindKindBean> getChildren() {
        return children;
    }
}
