package sdk.download.core.base.impl.limit;

/**
 * The speed limit of downloads that have it turned on: bytes per second, enforced in windows of
 * intervalMs.
 */
public class SpeedLimitConfig {
    public static volatile long bytesPerSecond = 1024L * 1024L;
    public static volatile long intervalMs = 100L;
}
