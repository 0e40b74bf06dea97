/*
 * Mutable record of one log's text buffer, name and boolean states, plus four optional lists that
 * stay null until a caller assigns them.
 */
package com.uc.crashsdk.config;

import java.util.ArrayList;

/**
 * 日志状态记录
 */
public class CrashLogState {
    public StringBuffer buffer;

    public boolean headerEnabled = true;

    public boolean footerEnabled = true;

    public boolean compressed = false;

    public boolean truncated = false;

    public boolean stopped = false;

    public boolean skipped = false;

    public ArrayList<String> tagList = null;

    public ArrayList<String> nameList = null;

    public ArrayList<String> valueList = null;

    public ArrayList<Integer> intList = null;

    public String name;

    /**
     * Stores the given buffer reference without copying, so later appends by either holder show in
     * both.
     */
    public CrashLogState(StringBuffer buffer, String name) {
        this.buffer = buffer;
        this.name = name;
    }
}
