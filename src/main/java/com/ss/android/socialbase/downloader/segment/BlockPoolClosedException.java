package com.ss.android.socialbase.downloader.segment;

import java.io.IOException;

/**
 * Thrown by a block pool or reader once it has been closed, naming the operation that found it
 * closed.
 */
public class BlockPoolClosedException extends IOException {
    public BlockPoolClosedException(String operation) {
        super(operation);
    }
}
