package com.ss.android.socialbase.downloader.segment;

import androidx.annotation.NonNull;

/** The readers' side of a block pool: an empty block to fill, waiting while none is free. */
interface BlockProvider {
    @NonNull
    ByteBlock obtain() throws BlockPoolClosedException, InterruptedException;
}
