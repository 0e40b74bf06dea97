/*
 * Wraps one HTTP response together with its URL and gives typed access to its headers, such as
 * length, range support, entity tag, caching and modification time. The response code is read once
 * in the constructor. The content length and the range length are computed on first use and
 * stored, and the range-length logic depends on isChunked, which may in turn depend on the content
 * length.
 */
package com.ss.android.socialbase.downloader.model;

import download.util.DownloadDbUtils;
import download.util.FlagUtils;
import download.network.ResponseHeaders;

import android.text.TextUtils;

import java.io.IOException;

public class ResponseHeaderInfo {

    public final String url;
    public final int responseCode;

    public final ResponseHeaders response;

    private long contentLength;

    private long rangeLength;

    /**
     * Can throw IOException because getResponseCode is called before any field other than url is
     * set.
     */
    public ResponseHeaderInfo(String url, ResponseHeaders response) throws IOException {
        this.url = url;
        this.responseCode = response.getResponseCode();
        this.response = response;
    }

    public boolean isChunked() {
        // When hasFlag(8) is set, the decision is made from the response itself, and otherwise it
        // is made by passing getContentLength to isUnknownLength.
        return FlagUtils.hasFlag(8) ? DownloadDbUtils.isChunkedResponse(response) : DownloadDbUtils.isUnknownLength(getContentLength());
    }

    public boolean isSuccessCode() {
        return DownloadDbUtils.isSuccessCode(responseCode);
    }

    public boolean acceptsRanges() {
        return DownloadDbUtils.isPartialContentResponse(responseCode, response.getHeader("Accept-Ranges"));
    }

    public String getEtag() {
        return response.getHeader("Etag");
    }

    public String getContentType() {
        return response.getHeader("Content-Type");
    }

    public String getLastModified() {
        // Looks the header up in lowercase first, and then with standard capitalisation only if
        // the first lookup gave an empty value.
        String lastModified = DownloadDbUtils.getHeaderIgnoreCase(response, "last-modified");
        if (TextUtils.isEmpty(lastModified)) {
            lastModified = DownloadDbUtils.getHeaderIgnoreCase(response, "Last-Modified");
        }
        return lastModified;
    }

    public String getContentRange() {
        return response.getHeader("Content-Range");
    }

    public String getCacheControl() {
        return DownloadDbUtils.getHeaderIgnoreCase(response, "Cache-Control");
    }

    public long getContentLength() {
        // Only a positive value is kept, so a zero or negative result is fetched again on every
        // call.
        if (contentLength <= 0) {
            contentLength = DownloadDbUtils.getContentLength(response);
        }
        return contentLength;
    }

    public long getRangeLength() {
        // A chunked response stores -1, and a response with no Content-Range leaves the value at
        // 0. Because neither value is positive, both cases are worked out again on the next call.
        if (rangeLength <= 0) {
            if (!isChunked()) {
                String contentRange = response.getHeader("Content-Range");
                if (!TextUtils.isEmpty(contentRange)) {
                    rangeLength = DownloadDbUtils.parseInstanceLength(contentRange);
                }
            } else {
                rangeLength = -1L;
            }
        }

        return rangeLength;
    }

    public long getMaxAge() {
        // Passes Cache-Control, which may be null when the header is missing, straight to
        // parseMaxAge.
        return DownloadDbUtils.parseMaxAge(getCacheControl());
    }
}
