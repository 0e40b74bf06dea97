package app.download.callback;

import app.download.builder.api.DownloadListener2;
import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.TaskConfig;
import app.download.builder.model.DownloadProgress;

/**
 * A listener that ignores every callback; it keeps a bound download alive when its UI listeners
 * are gone.
 */
public class EmptyListener implements DownloadListener2 {
    @Override
    public void onPrepare(DownloadTaskInfo task, TaskConfig config) {
    }

    @Override
    public void onProgress(DownloadProgress progress) {
    }

    @Override
    public void onProgressUpdate(DownloadProgress progress, int status) {
    }

    @Override
    public void onPause(DownloadProgress progress) {
    }

    @Override
    public void onPauseWithCode(DownloadProgress progress, int code) {
    }

    @Override
    public void onComplete(DownloadProgress progress) {
    }

    @Override
    public void stop() {
    }
}
