package com.bytedance.embedapplog;

/**
 * Callers get only a success flag, with no result data or error detail.
 */
public interface ResultCallback {
    void onResult(boolean isSuccess);
}
