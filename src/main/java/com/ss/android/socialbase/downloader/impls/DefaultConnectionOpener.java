/*
 * Sends a HEAD request with the same header filtering as the GET factory and returns an object
 * that reads status and headers from the response. The call runs synchronously and throws
 * IOException when it fails.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import download.network.ConnectionOpener;
import download.network.ResponseHeaders;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** The default HEAD connection: status and headers of a url, without a body. */
public class DefaultConnectionOpener implements ConnectionOpener {

    @Override
    public ResponseHeaders connect(String url, List<HttpHeader> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).head();
        DefaultConnectionFactory.addHeaders(builder, headers);
        final Response response = DownloadComponentManager.getOkHttpClientBuilder().newCall(builder.build()).execute();
        return new ResponseHeaders() {
            @Override
            public String getHeader(String name) {
                return response.header(name);
            }

            @Override
            public int getResponseCode() {
                return response.code();
            }

            @Override
            public void close() {
                // Frees the response's connection; with no body to read, this is the only cleanup.
                response.close();
            }
        };
    }
}
