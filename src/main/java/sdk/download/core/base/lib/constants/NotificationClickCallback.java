package sdk.download.core.base.lib.constants;

/**
 * State of a delayed retry. The ordinal is stored in the "retryDelayStatus" column, so the order
 * of the constants is part of the stored data.
 */
public enum NotificationClickCallback {
    DELAY_RETRY_NONE,
    DELAY_RETRY_WAITING,
    DELAY_RETRY_DOWNLOADING,
    DELAY_RETRY_DOWNLOADED
}
