/*
 * JSON callback base whose getRanges returns null unless a subclass overrides it.
 */
package app.download.aidl;

public abstract class SegmentSource implements download.callback.JsonCallback {

    public int[] getRanges() {
        return null;
    }

}
