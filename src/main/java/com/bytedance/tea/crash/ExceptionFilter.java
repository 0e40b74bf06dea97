package com.bytedance.tea.crash;

/**
 * Set with CrashManager.setExceptionFilter. Returning false keeps a crash from being reported.
 */
public interface ExceptionFilter {
    boolean shouldHandle(Throwable throwable, Thread thread);
}
