package sdk.download.core.base.lib.constants;

/** State of a download that finishes asynchronously (handled after the bytes arrived). */
public enum AsyncHandleStatus {
    ASYNC_HANDLE_NONE,
    ASYNC_HANDLE_WAITING,
    ASYNC_HANDLE_DOWNLOADING,
    ASYNC_HANDLE_DOWNLOADED,
    ASYNC_HANDLE_RESTART
}
