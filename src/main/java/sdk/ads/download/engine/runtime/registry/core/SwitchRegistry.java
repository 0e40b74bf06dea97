/*
 * Process-wide singleton that holds one EnableSwitch; each setSwitch replaces it. The field is
 * volatile so a switch set on one thread is seen by others.
 */
package sdk.ads.download.engine.runtime.registry.core;

/**
 * Holds the ad download layer's on/off switch (DownloadTaskBuilder.setAppContext).
 */
public class SwitchRegistry {
    private static final SwitchRegistry INSTANCE = new SwitchRegistry();
    private volatile EnableSwitch enableSwitch;

    public static SwitchRegistry getInstance() {
        return INSTANCE;
    }

    public void setSwitch(EnableSwitch value) {
        enableSwitch = value;
    }
}
