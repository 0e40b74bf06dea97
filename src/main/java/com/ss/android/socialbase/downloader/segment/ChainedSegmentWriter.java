/*
 * Hands each block to one writer after first setting the block's consumer field to a second
 * writer. The block therefore already names its next consumer when the first writer receives it.
 */
package com.ss.android.socialbase.downloader.segment;

import androidx.annotation.NonNull;

import java.io.IOException;

class ChainedSegmentWriter implements BufferConsumer
{
    private final BufferConsumer writer;
    private final BufferConsumer nextWriter;

    ChainedSegmentWriter(final BufferConsumer lastWriter, final BufferConsumer nextWriter)
    {
        this.writer = lastWriter;
        this.nextWriter = nextWriter;
    }

    @Override
    public void consume(@NonNull ByteBlock block)
        throws IOException
    {
        block.consumer = nextWriter;

        writer.consume(block);
    }
}
