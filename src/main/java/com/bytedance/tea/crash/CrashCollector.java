package com.bytedance.tea.crash;

/**
 * Registered with CrashManager.addCollector; CrashHandler hands each collector the stack of every
 * crash it reports.
 */
public interface CrashCollector {
    void collect(CrashType type, String stackTrace, Thread thread);
}
