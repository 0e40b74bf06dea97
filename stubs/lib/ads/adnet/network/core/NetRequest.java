// Stand-in for the Volley-style HTTP client's request base class (lib.ads.adnet.network.core),
// which no registry serves. One request: URL, retry policy, priority, cancel, and the parse and
// delivery steps that NetClient runs.
package lib.ads.adnet.network.core;

import evdador.sdk.net.core.base.NetRetryPolicy;

public abstract class NetRequest<T> {

    public enum Priority { LOW, NORMAL }

    private final int method;
    private final String url;
    private volatile NetResponse.Listener<T> listener;
    private NetRetryPolicy retryPolicy = new NetRetryPolicy();
    private boolean shouldCache = true;
    private volatile boolean canceled;
    private Object tag;

    /** Method 0 is GET, the only one the callers send. */
    public NetRequest(int method, String url, NetResponse.Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public NetRequest<T> setRetryPolicy(NetRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    NetRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** NetClient keeps no response cache, so this flag only records the caller's wish. */
    public NetRequest<T> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public NetRequest<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /** Queues this request on the client. */
    public NetRequest<T> build(NetClient client) {
        return client.add(this);
    }

    public void cancel() {
        canceled = true;
        listener = null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Runs on a NetClient worker thread with a 2xx response. */
    protected abstract NetResponse<T> parseNetworkResponse(NetworkResponse response);

    /** Runs on the main thread with a successful response. */
    protected abstract void deliverResponse(NetResponse<T> response);

    /** Runs on the main thread with a failed response. */
    protected void deliverError(NetResponse<T> response) {
        NetResponse.Listener<T> l = listener;
        if (l != null) {
            l.onErrorResponse(response);
        }
    }
}
