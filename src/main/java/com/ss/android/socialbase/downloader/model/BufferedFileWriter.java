/*
 * Wraps a random-access file in a buffered stream on the same descriptor, so buffered writes land
 * at the file's current position. Callers write, seek to jump to another offset, and sync to make
 * the data durable. Open failures surface as BaseException 1036.
 */
package com.ss.android.socialbase.downloader.model;

import java.io.BufferedOutputStream;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes a download's bytes into its file at any offset through a buffer: seek moves the write
 * position (flushing first), sync forces the bytes to the disk.
 */
public class BufferedFileWriter implements java.io.Closeable {
    private final RandomAccessFile file;
    private final BufferedOutputStream out;

    public BufferedFileWriter(File target, int bufferSize) throws BaseException {
        try {
            this.file = new RandomAccessFile(target, "rw");
            // Both objects share one descriptor and its file position; a non-positive buffer size
            // falls back to 8192 bytes.
            this.out = new BufferedOutputStream(new FileOutputStream(file.getFD()), bufferSize > 0 ? bufferSize : 8192);
        } catch (IOException e) {
            throw new BaseException(1036, e);
        }
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        out.write(data, offset, length);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void seek(long position) throws IOException {
        // Buffered bytes belong to the old position; seeking before the flush would write them at
        // the new one.
        out.flush();
        file.seek(position);
    }

    public void sync() throws IOException {
        out.flush();
        // flush only hands the bytes to the OS; the descriptor sync forces them onto the storage
        // device.
        file.getFD().sync();
    }

    @Override
    public void close() throws IOException {
        // The finally closes the file even when the last flush throws.
        try {
            out.flush();
        } finally {
            file.close();
        }
    }
}
