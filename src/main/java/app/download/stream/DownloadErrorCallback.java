/*
 * Defines a block source: callers take filled blocks from nextBuffer, hand each back through
 * release, and finally call close.
 */
package app.download.stream;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.segment.ByteBlock;

import java.io.IOException;

public interface DownloadErrorCallback
{
    void release(ByteBlock block);

    ByteBlock nextBuffer() throws IOException, BaseException, InterruptedException;

    void close();
}
