package com.ss.android.socialbase.downloader.segment;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Receives filled blocks. BlockPool implements it as the producer-to-reader handoff.
 */
public interface BufferConsumer {
    /**
     * 消费数据块。
     *
     * @param block 数据块，不能为 null
     * @throws IOException 处理过程中发生 IO 错误
     */
    void consume(@NonNull ByteBlock block) throws IOException;
}
