/*
 * Reads an InputStream on the caller's thread into one block made in the constructor, so each
 * nextBuffer call overwrites the block returned by the previous call.
 */
package app.download.stream;

import download.util.DownloadDbUtils;

import com.ss.android.socialbase.downloader.segment.ByteBlock;

import java.io.IOException;
import java.io.InputStream;

public class ProcessCallback implements DownloadErrorCallback
{
    private final InputStream input;
    private final ByteBlock buffer;

    public ProcessCallback(InputStream input, int chunkSize)
    {
        this.input = input;
        this.buffer = new ByteBlock(chunkSize);
    }

    @Override
    public void release(ByteBlock block)
    {
        // No need to recycle for this, we just reuse the only one buffer which created in constructor
    }

    @Override
    public ByteBlock nextBuffer() throws IOException
    {
        // At end of stream read returns -1, which becomes the block length for the caller to
        // detect.
        int count = this.input.read(this.buffer.data);
        this.buffer.length = count;
        return this.buffer;
    }

    @Override
    public void close()
    {
        DownloadDbUtils.closeQuietly(this.input);
    }
}
