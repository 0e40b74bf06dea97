/*
 * Recycles ByteBlocks between a producer and a consumer through two linked queues. The producer
 * calls obtain to get a free block and passes the filled block to consume, which appends it to the
 * write queue. The consumer takes blocks with read and returns them with release, so obtain can
 * reuse them. Each queue has its own lock, and close wakes waiters on both so that blocked calls
 * throw BlockPoolClosedException.
 */
package com.ss.android.socialbase.downloader.segment;

import androidx.annotation.NonNull;

/**
 * 线程安全的缓冲区池实现，限制最大数量。
 * 生产者申请数据块时，若池已空且已达到上限则阻塞等待。
 * 数据块通过前向指针 next 构成单链表，无需额外对象。
 */
class BlockPool implements BlockReleaser, BlockProvider, BufferConsumer {
    /** 单个缓冲区大小 */
    private final int blockSize;
    /** 池中最大缓冲区数量 */
    private final int maxCount;
    /** 池是否已关闭 */
    private volatile boolean closed;
    /** 当前已分配的缓冲区总数 */
    private int allocatedCount;
    /** 可供生产者复用的空闲数据块链表 */
    private ByteBlock obtainHead;
    /**
     * release appends after this tail, and obtain clears it when it hands out the last free block.
     */
    private ByteBlock obtainTail;
    /** 待消费的数据块链表 */
    private ByteBlock writeHead;
    /**
     * read empties the whole write queue at once and moves every block after the head into
     * readCursor.
     */
    private ByteBlock writeTail;
    /** 消费者读游标（当前正在读取的块） */
    private ByteBlock readCursor;
    /** 生产者侧的锁，用于 obtain/release */
    private final Object obtainLock = new Object();
    /** 消费者侧的锁，用于等待可读块 */
    private final Object writeLock = new Object();

    /**
     * @param maxCount  池最大容量，最小 64
     * @param blockSize 单个数据块大小，最小 8192 字节
     */
    BlockPool(int maxCount, int blockSize) {
        // Values below the minimums are raised: maxCount 10 becomes 64, and blockSize 4096 becomes
        // 8192.
        this.blockSize = blockSize < 8192 ? 8192 : blockSize;
        this.maxCount = maxCount < 64 ? 64 : maxCount;
    }

    @Override
    public void release(@NonNull ByteBlock block) {
        synchronized (obtainLock) {
            if (obtainTail == null) {
                obtainHead = obtainTail = block;
            } else {
                obtainTail.next = block;
                obtainTail = block;
            }
            // One returned block can satisfy one waiter, so notify wakes a single blocked obtain.
            obtainLock.notify();
        }
    }

    @Override
    public void consume(@NonNull ByteBlock block) {
        synchronized (writeLock) {
            if (writeTail == null) {
                // 尾部为空，说明当前没有待读块（可能读游标已追上写头），
                // 将当前块直接作为唯一待读块
                writeHead=writeTail = block;
                // Only the change from empty to non-empty notifies, since read waits only while
                // writeHead is null.
                writeLock.notify(); // 唤醒等待的消费者
            } else {
                // 将当前块接在写尾之后
                writeTail.next = block;
                writeTail = block;
            }
        }
    }

    public void close() {
        // closed is set before the locks are taken, so a waiter woken here sees it when it checks
        // again.
        closed = true;
        synchronized (obtainLock) {
            obtainLock.notifyAll();
        }
        synchronized (writeLock) {
            writeLock.notifyAll();
        }
    }

    /**
     * 消费者获取下一个待读数据块。
     * 使用读游标加速连续读取，避免频繁加锁。
     */
    @Override
    @NonNull
    public ByteBlock read() throws BlockPoolClosedException, InterruptedException {
        // readCursor is read and written only inside read, so this path needs no lock as long as
        // read is called from a single thread.
        final ByteBlock cursor = readCursor;
        if (cursor != null) {
            // 快速路径：读游标非空，无需加锁
            readCursor = cursor.next;
            cursor.next = null;
            return cursor;
        }
        // 慢速路径：读游标已追上写头，需等待新块
        synchronized (writeLock) {
            while (writeHead == null) {
                // Closing stops reads only after the cursor and the queue are drained; blocks
                // already written are still returned.
                if (closed) {
                    throw new BlockPoolClosedException("read");
                }
                writeLock.wait(); // 阻塞等待生产者写入
            }
            // 取出写头，其后续块成为读游标，并清空写链表
            final ByteBlock current = writeHead;
            // Taking the whole chain keeps later reads on the fast path. For example, with A, B
            // and C queued, read returns A, and the next two reads return B and C without locking.
            readCursor = current.next;
            writeHead=writeTail = null;

            current.next = null;    // 断开链表连接
            return current;
        }
    }

    /**
     * 生产者获取一个可用的数据块。
     * 优先复用池中已有块，否则在未达到上限时新建，
     * 达到上限则阻塞等待块被释放。
     */
    @Override
    @NonNull
    public ByteBlock obtain() throws BlockPoolClosedException, InterruptedException {
        synchronized (obtainLock) {
            if (closed) {
                throw new BlockPoolClosedException("obtain");
            }
            ByteBlock block = obtainHead;
            if (block == null) {
                // 池为空，检查是否可以新建
                if (allocatedCount < maxCount) {
                    // allocatedCount never decreases, so at most maxCount blocks are ever created;
                    // after that, callers must wait for release.
                    allocatedCount++;
                    return new ByteBlock(blockSize);
                }
                // 达到上限，阻塞等待
                do {
                    // The loop covers spurious wakeups and the case where another obtain takes the
                    // freed block first.
                    obtainLock.wait();
                    if (closed) {
                        throw new BlockPoolClosedException("obtain");
                    }
                    block = obtainHead;
                } while (block == null);
            }
            // 取出队头块
            obtainHead = block.next;
            // Clearing the tail when the last block leaves keeps release's empty test correct.
            if (block == obtainTail) {
                obtainTail = null;
            }
            block.next = null;
            return block;
        }
    }
}
