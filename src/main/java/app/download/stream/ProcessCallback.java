package app.download.stream;

import download.util.DownloadDbUtils;

import com.ss.android.socialbase.downloader.segment.OooO00o;

import java.io.IOException;
import java.io.InputStream;

/**
 * This variant reads on the caller's thread into a single buffer, so each nextBuffer call
 * overwrites the block returned before it; finish with that block first. A count of -1 marks end
 * of stream.
 */
public class ProcessCallback implements DownloadErrorCallback
{
    private final InputStream input;
    private final OooO00o buffer;

    public ProcessCallback(InputStream input, int chunkSize)
    {
        this.input = input;
        this.buffer = new OooO00o(chunkSize);
    }

    @Override
    public void release(OooO00o block)
    {
        // No need to recycle for this, we just reuse the only one buffer which created in constructor
    }

    @Override
    public OooO00o nextBuffer() throws IOException
    {
        int count = this.input.read(this.buffer.OooO00o);
        this.buffer.OooO0OO = count;
        return this.buffer;
    }

    @Override
    public void close()
    {
        DownloadDbUtils.closeQuietly(this.input);
    }
}
