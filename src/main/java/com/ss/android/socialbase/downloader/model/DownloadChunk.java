package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One byte range of a download, stored as a row of the "downloadChunk" table. A host chunk
 * (hostChunkIndex -1) may be split into sub chunks that carry its chunkIndex as their
 * hostChunkIndex; a sub chunk reports its progress through its host.
 * An endOffset of 0 or less means "to the end of the file".
 */
public class DownloadChunk implements Parcelable {
    public static final Parcelable.Creator<DownloadChunk> CREATOR = new Parcelable.Creator<DownloadChunk>() {
        @Override
        public DownloadChunk createFromParcel(Parcel in) {
            return new DownloadChunk(in);
        }

        @Override
        public DownloadChunk[] newArray(int size) {
            return new DownloadChunk[size];
        }
    };

    private int downloadId;
    private int chunkIndex;
    private long startOffset;
    private final AtomicLong currentOffset = new AtomicLong();
    private long endOffset;
    private long contentLength;
    private int hostChunkIndex = -1;
    private DownloadChunk hostChunk;
    private List<DownloadChunk> subChunks;
    private volatile Runnable chunkRunnable;
    private volatile boolean running;
    private volatile boolean reusingConnection;

    public DownloadChunk(int downloadId, int chunkIndex, long startOffset, long endOffset, long contentLength, int hostChunkIndex) {
        this.downloadId = downloadId;
        this.chunkIndex = chunkIndex;
        this.startOffset = startOffset;
        this.currentOffset.set(startOffset);
        this.endOffset = endOffset;
        this.contentLength = contentLength;
        this.hostChunkIndex = hostChunkIndex;
    }

    public DownloadChunk(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        downloadId = cursor.getInt(cursor.getColumnIndex("_id"));
        chunkIndex = cursor.getInt(cursor.getColumnIndex("chunkIndex"));
        startOffset = cursor.getLong(cursor.getColumnIndex("startOffset"));
        currentOffset.set(cursor.getLong(cursor.getColumnIndex("curOffset")));
        endOffset = cursor.getLong(cursor.getColumnIndex("endOffset"));
        contentLength = cursor.getLong(cursor.getColumnIndex("chunkContentLen"));
        hostChunkIndex = cursor.getInt(cursor.getColumnIndex("hostChunkIndex"));
    }

    protected DownloadChunk(Parcel in) {
        downloadId = in.readInt();
        chunkIndex = in.readInt();
        startOffset = in.readLong();
        currentOffset.set(in.readLong());
        endOffset = in.readLong();
        contentLength = in.readLong();
        hostChunkIndex = in.readInt();
    }

    /** Column values in the order of DownloadTableSchema.chunkColumns. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", downloadId);
        values.put("chunkIndex", chunkIndex);
        values.put("startOffset", startOffset);
        values.put("curOffset", getCurrentOffset());
        values.put("endOffset", endOffset);
        values.put("chunkContentLen", contentLength);
        values.put("hostChunkIndex", hostChunkIndex);
        return values;
    }

    /** Binds the columns of DownloadTableSchema.chunkColumns, in that order, from index 1. */
    public void bindToStatement(SQLiteStatement statement) {
        if (statement == null) {
            return;
        }
        statement.clearBindings();
        statement.bindLong(1, downloadId);
        statement.bindLong(2, chunkIndex);
        statement.bindLong(3, startOffset);
        statement.bindLong(4, getCurrentOffset());
        statement.bindLong(5, endOffset);
        statement.bindLong(6, contentLength);
        statement.bindLong(7, hostChunkIndex);
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setTaskId(int downloadId) {
        this.downloadId = downloadId;
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    /** The chunkIndex of the host chunk, -1 for a host chunk itself. */
    public int getSegmentIndex() {
        return hostChunkIndex;
    }

    public boolean isHostChunk() {
        return hostChunkIndex == -1;
    }

    public boolean isSubChunk() {
        return hostChunkIndex != -1;
    }

    /** The first byte of this range as planned. */
    public long getOffsetBase() {
        return startOffset;
    }

    /** Where the next read of this range starts: the bytes before it are on disk. */
    public long getStartOffset() {
        return getCurrentOffset();
    }

    public long getRangeStart() {
        return getCurrentOffset();
    }

    public long getCurrentOffset() {
        return currentOffset.get();
    }

    public void setCurrentOffset(long offset) {
        currentOffset.set(offset);
    }

    public long getEnd() {
        return endOffset;
    }

    /**
     * The bytes this range still has to read, from its current offset to its last byte (the
     * stored end offset, or the one its content length gives); -1 when the end is unknown. With
     * includeSubChunks, a host chunk with sub chunks answers for its last sub chunk.
     */
    public long computeEnd(boolean includeSubChunks) {
        if (includeSubChunks && hasSubChunks()) {
            return subChunks.get(subChunks.size() - 1).computeEnd(false);
        }
        long end = endOffset > 0 ? endOffset : (contentLength > 0 ? startOffset + contentLength - 1 : -1);
        return end < 0 ? -1 : end - getCurrentOffset() + 1;
    }

    public long getContentLength() {
        return contentLength;
    }

    /** Bytes of this range already on disk. */
    public long getCurrentBytes() {
        return getCurrentOffset() - startOffset;
    }

    /** The runnable now downloading this chunk; it runs until setRunning(false). */
    public void bindRunnable(Runnable runnable) {
        this.chunkRunnable = runnable;
        this.running = true;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Whether the current attempt reads from a connection handed in rather than its own. */
    public void setReusingConnection(boolean reusingConnection) {
        this.reusingConnection = reusingConnection;
    }

    public DownloadChunk getParentChunk() {
        return hostChunk;
    }

    public void setParentChunk(DownloadChunk hostChunk) {
        this.hostChunk = hostChunk;
        if (hostChunk != null) {
            this.hostChunkIndex = hostChunk.getChunkIndex();
        }
    }

    public List<DownloadChunk> getSubChunks() {
        return subChunks;
    }

    public void setSubChunks(List<DownloadChunk> subChunks) {
        this.subChunks = subChunks;
    }

    public boolean hasSubChunks() {
        return subChunks != null && !subChunks.isEmpty();
    }

    public boolean isSegmented() {
        return hasSubChunks();
    }

    /** True once a sub chunk of this host has read past its own start. */
    public boolean hasSegmentProgress() {
        return getSegmentProgress() > startOffset;
    }

    /**
     * The offset up to which the host's bytes are contiguous on disk: the current offset of the
     * first sub chunk that is not finished.
     */
    public long getSegmentProgress() {
        if (!hasSubChunks()) {
            return getCurrentOffset();
        }
        List<DownloadChunk> list = new ArrayList<>(subChunks);
        for (DownloadChunk sub : list) {
            long end = sub.getEnd();
            if (end <= 0 || sub.getCurrentOffset() <= end) {
                return sub.getCurrentOffset();
            }
        }
        return list.get(list.size() - 1).getCurrentOffset();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(downloadId);
        dest.writeInt(chunkIndex);
        dest.writeLong(startOffset);
        dest.writeLong(getCurrentOffset());
        dest.writeLong(endOffset);
        dest.writeLong(contentLength);
        dest.writeInt(hostChunkIndex);
    }
}
