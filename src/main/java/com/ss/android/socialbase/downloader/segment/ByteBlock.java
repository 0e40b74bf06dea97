/*
 * A fixed-size byte buffer with a count of valid bytes and a next link that chains blocks in
 * BlockPool's queues.
 */
package com.ss.android.socialbase.downloader.segment;

/**
 * 数据块，使用固定大小的 byte[] 存储。
 */
public final class ByteBlock {
    /** 数据缓冲区，固定大小 */
    public final byte[] data;
    /** 有效数据长度 */
    public int length;
    /** 用于链表连接的指针，由池管理 */
    public ByteBlock next;
    BufferConsumer consumer;
    public ByteBlock(int size){
        this.data = new byte[size];
    }
}
