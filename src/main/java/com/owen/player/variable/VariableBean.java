/*
 * Stores a bean's variables as a JSON string plus a lazily built map, keeping the two in step.
 * Writes update the map and re-serialize it; setting a new string clears the map so it is parsed
 * again.
 */
package com.owen.player.variable;

import com.google.gson.Gson;
import com.owen.player.network.TypeConstants;
import com.owen.player.rule.bean.BaseVideoBean;

import java.util.HashMap;
import java.util.Map;

public class VariableBean implements BaseVideoBean {
    private String variable;
    private Map<String,String> variableMap;

    @Override
    public String getTagurl() {
        return null;
    }

    @Override
    public String getVariable() {
        return variable;
    }

    @Override
    public Map<String, String> getVariableMap() {
        // Without a cached map, this parses the JSON on every call and caches nothing, so edits to
        // the returned map are lost; a null string yields null from Gson.
        return variableMap == null ? new Gson().fromJson(variable, TypeConstants.stringMapType) : variableMap;
    }

    @Override
    public void putVariable(String key, String value) {
        // Parses the stored JSON once and keeps that map as the cache for later puts.
        if(variableMap == null){
            variableMap = getVariableMap();
        }
        // Falls back to an empty map when there is no JSON to parse.
        if(variableMap == null){
            variableMap = new HashMap<>();
        }
        variableMap.put(key,value);
        // Re-serializes after each put, so variable always reflects the map.
        variable = new Gson().toJson(variableMap);
    }

    @Override
    public void setVariable(String variable) {
        this.variable = variable;
        // Clears the cache so the next read or put parses the new string.
        this.variableMap = null;
    }
}
