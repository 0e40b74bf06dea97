/*
 * Receives progress as a current value paired with its maximum.
 */
package app.download.aidl;

public interface ProgressListener {

    void onProgressChanged(int progress, int max);

}
