/*
 * Marker interface with no methods, so implementers add no members.
 */
package vendor.download.sdk.base.core.monitor;

public interface StatCallback {
}
