package com.ss.android.socialbase.downloader.segment;

/** The writer's side of a block pool: it reads filled blocks and gives them back. */
interface BlockReleaser extends BlockReader, BlockRecycler {
}
