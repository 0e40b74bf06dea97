/*
 * Two states of a sync, its start and its success.
 */
package vendor.download.sdk.base.core.constants;

public enum SyncState {
    SYNC_START, SYNC_SUCCESS
}
