package download.core;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RetryCheckStatus;
import com.ss.android.socialbase.downloader.model.DownloadChunk;

import download.network.ResponseBody;

/**
 * The download that chunk workers and response handlers report to. Written bytes are counted
 * under its lock (addProgress answers whether progress should be synced now); a chunk worker asks
 * it whether to retry an error, tells it of failures, and leaves with unregister.
 */
public interface RetryController {
    boolean addProgress(int bytes);

    void onBadResponse(ResponseBody response);

    /** A range-related (false) or data-length (true) error ends the download. */
    void markError(BaseException e, boolean lengthMismatch);

    boolean shouldRetry(BaseException e);

    void reportError(BaseException e);

    /** Counts a retry of the chunk after bytesDownloaded bytes that will be read again. */
    RetryCheckStatus scheduleRetry(DownloadChunk chunk, BaseException e, long bytesDownloaded);

    RetryCheckStatus markRetry(BaseException e, long bytesDownloaded);

    /** A non-retryable error of a multi-chunk download that may be retried in one chunk. */
    void markFatal(BaseException e);

    /** The next chunk for a worker that finished the chunk with this index, or null. */
    DownloadChunk findTask(int chunkIndex);

    void unregister(ChunkRunnable runnable);
}
