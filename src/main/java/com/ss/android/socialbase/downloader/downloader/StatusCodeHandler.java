/*
 * Declares a callback that maps a status code and a network quality to an int.
 */
package com.ss.android.socialbase.downloader.downloader;

import download.network.NetworkQuality;

public interface StatusCodeHandler {
    int onStatusUpdate(int statusCode, NetworkQuality networkQuality);
}
