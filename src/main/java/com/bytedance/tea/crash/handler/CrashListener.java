package com.bytedance.tea.crash.handler;

/*
 * 捕获到异常后，通知监听者记录并上报堆栈
 */
public interface CrashListener {

    /**
     * crash listener需要决定异常堆栈被拦截
     */
    boolean shouldHandle(Throwable t);

    /**
     * crash记录并上报堆栈
     */
    void onCrash(final long timestamp, final Thread thread, final Throwable t);
}
