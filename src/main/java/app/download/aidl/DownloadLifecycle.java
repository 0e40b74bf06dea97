/*
 * Callback pair with no arguments that signals a start and a finish.
 */
package app.download.aidl;

public interface DownloadLifecycle {

    void onStart();

    void onFinish();

}
