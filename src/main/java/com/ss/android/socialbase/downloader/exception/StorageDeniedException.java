package com.ss.android.socialbase.downloader.exception;

/** The task may no longer write to its storage. */
public class StorageDeniedException extends BaseException {
    public StorageDeniedException() {
        super(1014, "storage not available or permission denied");
    }
}
