/*
 * Writes one segment's data into the task's temporary file. The writer is placed at the segment's
 * current offset, and each consumed block is written there while that offset moves forward by the
 * same length. flush, sync and release pass straight to the file writer.
 */
package com.ss.android.socialbase.downloader.segment;

import androidx.annotation.NonNull;

import app.download.config.ConfigProvider;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import download.util.DownloadDbUtils;

import java.io.IOException;

class SegmentWriter implements BufferConsumer {
    private final Segment segment;
    private final BufferedFileWriter writer;
    private final BufferConsumer stream;
    public SegmentWriter(DownloadInfo info, BlockPool pool, Segment segment) throws BaseException {
        this.segment = segment;
        this.writer = createWriter(info, segment);
        this.stream = new ChainedSegmentWriter(pool, this);
    }

    private BufferedFileWriter createWriter(DownloadInfo info, Segment segment) throws BaseException {
        // The buffer size comes from the task's flush_buffer_size_byte setting, -1 when unset.
        BufferedFileWriter writer = DownloadDbUtils.prepareDownloadFile(info.getTempPath(), info.getTempName(), ConfigProvider.getConfig(info.getTaskId()).getInt("flush_buffer_size_byte", -1));
        try {
            writer.seek(segment.getCurrentOffset());
            return writer;
        } catch (IOException e) {
            DownloadDbUtils.closeQuietly(writer);
            throw new BaseException(1054, e);
        }
    }

    public BufferConsumer getStream() {
        return stream;
    }

    @Override
    public void consume(@NonNull ByteBlock block) throws IOException {
        writer.write(block.data, 0, block.length);
        // Moving the offset forward after each write keeps it equal to the file position, which is
        // where a new writer for this segment seeks to.
        segment.addCurrentOffset(block.length);
    }

    public void flush() throws IOException {
        writer.flush();
    }

    public void release() {
        DownloadDbUtils.closeQuietly(writer);
    }

    public void sync() throws IOException {
        writer.sync();
    }

    public Segment getSegment() {
        return segment;
    }
}
