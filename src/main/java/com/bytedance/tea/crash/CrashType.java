package com.bytedance.tea.crash;

/**
 * Kind of crash a report describes; the name goes into the crash file and the report.
 */
public enum CrashType {
    JAVA("java");

    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
