/*
 * Holds upload settings exposed only through getters: the URL set in the instance initializer, a
 * length limit of 512, a count of 1 and an enabled flag that starts false.
 */
package com.bytedance.tea.crash.system;

public class CrashConfig {
    /**
     * 上报的url
     */
    private String url;

    private int maxLength = 512;

    private int maxCount = 1;

    private boolean enabled = false;

    {
        // get upload gateway/relay
        url = "http://crash-collector.example/apm/collect/crash/";
    }

    public String getUrl() {
        return url;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
