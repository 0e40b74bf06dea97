package sdk.download.core.base.lib.constants;

/** State of the retry that follows a byte count check failure. */
public enum ByteInvalidRetryStatus {
    BYTE_INVALID_RETRY_STATUS_NONE,
    BYTE_INVALID_RETRY_STATUS_DOWNLOADING,
    BYTE_INVALID_RETRY_STATUS_DOWNLOADED,
    BYTE_INVALID_RETRY_STATUS_RESTART
}
