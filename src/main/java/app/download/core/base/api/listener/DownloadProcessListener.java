package app.download.core.base.api.listener;

/** Told when the download process sends a notice (DownloadDispatcher.notifyAllListeners). */
public interface DownloadProcessListener {
    void onNotify();
}
