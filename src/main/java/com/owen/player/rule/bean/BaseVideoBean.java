/*
 * Declares access to a tag URL, a variable string and a string-keyed variable map.
 */
package com.owen.player.rule.bean;

import java.util.Map;

public interface BaseVideoBean {
    String getTagurl();

    String getVariable();

    Map<String, String> getVariableMap();

    void putVariable(String key, String value);

    void setVariable(String variable);
}
