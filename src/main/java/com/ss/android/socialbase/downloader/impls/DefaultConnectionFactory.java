/*
 * Builds a GET from the url and the headers that pass the null filter, executes it synchronously
 * on the shared OkHttp client, and wraps the live Response. The returned callback reads code,
 * headers and body stream from that response. Headers and status are already received when this
 * returns, and the body is read lazily through openStream. release and close both cancel the call
 * and close the response.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import download.network.ConnectionFactory;
import download.network.DefaultCallback;
import download.network.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The default connection for downloads: a GET with the task's headers on the engine's OkHttp
 * client (DownloadComponentManager.getOkHttpClientBuilder).
 */
public class DefaultConnectionFactory implements ConnectionFactory {

    @Override
    public ResponseBody downloadWithConnection(int id, String url, List<HttpHeader> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, headers);
        final Call call = DownloadComponentManager.getOkHttpClientBuilder().newCall(builder.build());
        // execute blocks the calling thread until the headers arrive and throws IOException on
        // failure, in which case no callback is returned.
        final Response response = call.execute();
        return new DefaultCallback() {
            @Override
            public InputStream openStream() throws IOException {
                okhttp3.ResponseBody body = response.body();
                // A response without a body gives a null stream instead of an exception.
                return body == null ? null : body.byteStream();
            }

            @Override
            public void release() {
                // release does the same as close.
                close();
            }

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
                // Cancelling first closes the socket, so a read blocked on another thread ends.
                call.cancel();
                response.close();
            }
        };
    }

    /**
     * Package-private and static so that DefaultConnectionOpener adds headers the same way.
     */
    static void addHeaders(Request.Builder builder, List<HttpHeader> headers) {
        if (headers == null) {
            return;
        }
        for (HttpHeader header : headers) {
            // Null entries and headers with a null name or value are skipped; addHeader keeps
            // repeated names instead of replacing them.
            if (header != null && header.getName() != null && header.getValue() != null) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
    }
}
