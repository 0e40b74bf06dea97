package com.ss.android.socialbase.downloader.segment;

import androidx.annotation.NonNull;

/** Takes back a block that has been written, so it can be filled again. */
interface BlockRecycler {
    void release(@NonNull ByteBlock block);
}
