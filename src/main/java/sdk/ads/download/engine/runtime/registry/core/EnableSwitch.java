package sdk.ads.download.engine.runtime.registry.core;

/**
 * Whether the ad download layer is switched on.
 */
public interface EnableSwitch {
    boolean isEnabled();
}
