// Stand-in for the Volley-style HTTP client's request queue (lib.ads.adnet.network.core), which
// no registry serves. Runs queued requests on four worker threads, higher priority first, over
// OkHttp (GET), retries network failures as the request's NetRetryPolicy allows, parses on the
// worker and delivers on the main thread. Keeps no response cache.
package lib.ads.adnet.network.core;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.net.http.Header;
import app.net.http.HttpResponse;
import evdador.sdk.net.core.base.NetRetryPolicy;
import lib.ads.adnet.network.error.ImageLoadError;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetClient {
    private final OkHttpClient http = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor workers = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "NetClient");
                t.setDaemon(true);
                return t;
            });

    public NetClient() {
        workers.allowCoreThreadTimeOut(true);
    }

    public <T> NetRequest<T> add(NetRequest<T> request) {
        workers.execute(new Task<T>(request, sequence.incrementAndGet()));
        return request;
    }

    private final class Task<T> implements Runnable, Comparable<Task<?>> {
        final NetRequest<T> request;
        final long seq;

        Task(NetRequest<T> request, long seq) {
            this.request = request;
            this.seq = seq;
        }

        @Override
        public int compareTo(Task<?> o) {
            int byPriority = o.request.getPriority().ordinal() - request.getPriority().ordinal();
            return byPriority != 0 ? byPriority : Long.compare(seq, o.seq);
        }

        @Override
        public void run() {
            if (request.isCanceled()) {
                return;
            }
            final NetResponse<T> response = perform(request);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (request.isCanceled()) {
                        return;
                    }
                    if (response.isSuccess()) {
                        request.deliverResponse(response);
                    } else {
                        request.deliverError(response);
                    }
                }
            });
        }
    }

    private <T> NetResponse<T> perform(NetRequest<T> request) {
        NetRetryPolicy policy = request.getRetryPolicy();
        while (true) {
            NetworkResponse networkResponse;
            try {
                networkResponse = fetch(request.getUrl(), policy.getTimeout());
            } catch (IOException e) {
                if (policy.retry()) {
                    continue;
                }
                return NetResponse.error(new ImageLoadError(e, -1));
            }
            if (networkResponse.statusCode < 200 || networkResponse.statusCode > 299) {
                return NetResponse.error(new ImageLoadError(networkResponse));
            }
            try {
                return request.parseNetworkResponse(networkResponse);
            } catch (RuntimeException e) {
                return NetResponse.error(new ImageLoadError(e, -1));
            }
        }
    }

    private NetworkResponse fetch(String url, int timeoutMs) throws IOException {
        OkHttpClient client = http.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            List<Header> headers = new ArrayList<Header>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            HttpResponse raw = new HttpResponse(response.code(), headers,
                    (int) response.body().contentLength(), response.body().byteStream());
            Map<String, String> headerMap = new LinkedHashMap<String, String>();
            for (Header h : raw.getHeaders()) {
                headerMap.put(h.getName(), h.getValue());
            }
            return new NetworkResponse(raw.getStatusCode(), readAll(raw.getBody()), headerMap);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
