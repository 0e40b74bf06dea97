/*
 * Callback interface that receives a single int progress value on each report.
 */
package app.update.sdk.handler.api;

public interface ProgressListener {
    void onProgress(int progress);
}
