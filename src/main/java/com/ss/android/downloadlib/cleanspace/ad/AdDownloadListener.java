package com.ss.android.downloadlib.cleanspace.ad;

/**
 * Registered for an ad download's url while the host's clean-space window is open for it.
 */
public interface AdDownloadListener {
}
