/*
 * Reads an InputStream on a background executor thread into a bounded pool of blocks and hands
 * them to the consumer in order. Two linked queues share the blocks: free ones flow from release
 * to the reader, filled ones from the reader to nextBuffer, each under its own lock. Each side
 * takes a whole queue at once into a private list (freeCache for the reader, readCache for the
 * consumer), so most takes need no lock. End of stream arrives as a block of length -1; a failure
 * is saved in error and rethrown once the filled queue runs dry.
 */
package app.download.stream;

import download.util.DownloadDbUtils;

import android.os.Process;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.segment.ByteBlock;
import com.ss.android.socialbase.downloader.segment.BlockPoolClosedException;

import java.io.InputStream;
import java.util.concurrent.Future;

// A basic class which supports asynchronized data reading from InputStream
public class RetryDelayCalculator implements DownloadErrorCallback
{
    private final InputStream input;
    private final int chunkSize;
    private final int maxBuffers;
    private final Object freeLock = new Object();
    private final Object filledLock = new Object();
    private ByteBlock freeHead;
    private ByteBlock freeTail;
    private ByteBlock filledHead;
    private ByteBlock filledTail;
    private ByteBlock freeCache;
    private ByteBlock readCache;
    private int allocatedCount;
    private volatile boolean closed;
    private volatile Throwable error;
    private volatile Future readFuture;
    private volatile boolean readerDone;

    /**
     * maxBuffers is clamped to 1..64 (0 becomes 1, 100 becomes 64), and reading starts at once,
     * before the first nextBuffer call.
     */
    public RetryDelayCalculator(InputStream input, int chunkSize, int maxBuffers) throws Throwable
    {
        this.input = input;
        this.chunkSize = chunkSize;
        if (maxBuffers < 1)
        {
            maxBuffers = 1;
        } else if (maxBuffers > 64)
        {
            maxBuffers = 64;
        }
        this.maxBuffers = maxBuffers;
        this.startReader();
    }

    private void startReader() throws Throwable
    {
        final Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                // Android's background thread priority (10), so reading yields to foreground work.
                Process.setThreadPriority(10);
                while (true)
                {
                    try
                    {
                        ByteBlock buf = RetryDelayCalculator.this.takeFreeBuffer();
                        int count = RetryDelayCalculator.this.input.read(buf.data);
                        buf.length = count;
                        // The -1 block is queued before readerDone is set, so the consumer gets
                        // end of stream as a block, not an error.
                        RetryDelayCalculator.this.addFilledBuffer(buf);
                        if (count == -1)
                        {
                            synchronized (RetryDelayCalculator.this.filledLock)
                            {
                                RetryDelayCalculator.this.readerDone = true;
                                RetryDelayCalculator.this.filledLock.notify();
                            }
                            DownloadDbUtils.closeQuietly(RetryDelayCalculator.this.input);
                            return;
                        }
                    } catch (Throwable e)
                    {
                        // Saved before readerDone is set so throwReaderError finds it; this also
                        // catches the BlockPoolClosedException that close triggers.
                        RetryDelayCalculator.this.error = e;
                        e.printStackTrace();
                        synchronized (RetryDelayCalculator.this.filledLock)
                        {
                            RetryDelayCalculator.this.readerDone = true;
                            RetryDelayCalculator.this.filledLock.notify();
                        }
                        DownloadDbUtils.closeQuietly(RetryDelayCalculator.this.input);
                        return;
                    }
                }
            }
        };
        this.readFuture = DownloadComponentManager.getMixExecutor().submit(task);
    }

    /**
     * Notifies only when the queue goes from empty to non-empty, which is the only case where the
     * reader can be waiting.
     */
    private void addFreeBuffer(ByteBlock buf)
    {
        synchronized (this.freeLock)
        {
            if (this.freeTail == null)
            {
                this.freeTail = buf;
                this.freeHead = buf;
                this.freeLock.notify();
            } else
            {
                this.freeTail.next = buf;
                this.freeTail = buf;
            }
        }
    }

    private void addFilledBuffer(ByteBlock buf)
    {
        synchronized (this.filledLock)
        {
            if (this.filledTail == null)
            {
                this.filledTail = buf;
                this.filledHead = buf;
                this.filledLock.notify();
            } else
            {
                this.filledTail.next = buf;
                this.filledTail = buf;
            }
        }
    }

    /**
     * Takes from the private list first, then allocates while fewer than maxBuffers blocks exist,
     * and only then waits. With maxBuffers 4, the first four calls allocate and the fifth blocks
     * until the consumer releases one.
     */
    private ByteBlock takeFreeBuffer() throws BlockPoolClosedException, InterruptedException
    {
        ByteBlock freeHead;
        ByteBlock result;
        if (this.freeCache != null)
        {
            ByteBlock b = this.freeCache;
            if (this.closed)
            {
                throw new BlockPoolClosedException("");
            }
            this.freeCache = b.next;
            b.next = null;
            return b;
        }
        synchronized (this.freeLock)
        {
            if (this.closed)
            {
                throw new BlockPoolClosedException("");
            }
            freeHead = this.freeHead;
            if (freeHead == null && this.allocatedCount < this.maxBuffers)
            {
                this.allocatedCount++;
                return new ByteBlock(this.chunkSize);
            }
            while (freeHead == null)
            {
                this.freeLock.wait();
                if (this.closed)
                {
                    throw new BlockPoolClosedException("");
                }
                freeHead = this.freeHead;
            }
            // The whole free list is taken: its head is returned and the rest becomes freeCache
            // for later calls without the lock.
            ByteBlock cache = this.freeHead;
            this.freeCache = cache.next;
            this.freeHead = null;
            this.freeTail = null;
            cache.next = null;

            result = cache;
        }
        return result;
    }

    /**
     * Waits for the reader; once the reader has finished and nothing is queued, it throws. After a
     * normal end the -1 block is taken first, so only a further call reaches the 1069 error.
     */
    private ByteBlock takeFilledBuffer() throws BaseException, InterruptedException
    {
        ByteBlock cache;
        ByteBlock filledHead;
        if (this.readCache != null)
        {
            ByteBlock res;
            res = this.readCache;
            this.readCache = res.next;
            res.next = null;
            return res;
        }
        synchronized (this.filledLock)
        {
            while (true)
            {
                filledHead = this.filledHead;
                if (filledHead != null)
                {
                    break;
                }
                if (!this.readerDone)
                {
                    this.filledLock.wait();
                } else
                {
                    throwReaderError();
                }
            }
            cache = this.filledHead;
            this.readCache = cache.next;
            this.filledHead = null;
            this.filledTail = null;
            cache.next = null;
        }
        return cache;
    }

    /**
     * No saved error means the reader stopped without one (1069); a closed pool maps to 1068;
     * other errors go to DownloadDbUtils tagged "async_read".
     */
    private void throwReaderError() throws BaseException
    {
        Throwable e = this.error;
        if (e == null)
        {
            throw new BaseException(1069, "async reader terminated!");
        }
        if (e instanceof BlockPoolClosedException)
        {
            throw new BaseException(1068, "async reader closed!");
        }
        DownloadDbUtils.throwBaseException(e, "async_read");
    }

    /**
     * Every block must come back here, or the reader stalls once all maxBuffers blocks are out.
     */
    @Override
    public void release(ByteBlock block)
    {
        this.addFreeBuffer(block);
    }

    @Override
    public ByteBlock nextBuffer() throws BaseException, InterruptedException
    {
        return this.takeFilledBuffer();
    }

    @Override
    public void close()
    {
        // Setting closed under freeLock and notifying wakes a reader blocked in takeFreeBuffer,
        // which then throws and ends its loop.
        synchronized (this.freeLock)
        {
            this.closed = true;
            this.freeLock.notify();
        }
        Future f = this.readFuture;
        if (f != null)
        {
            try
            {
                // Cancelling with interruption also reaches a reader blocked inside read or wait.
                f.cancel(true);
            } catch (Throwable ignored)
            {
            }
            this.readFuture = null;
        }
    }
}
