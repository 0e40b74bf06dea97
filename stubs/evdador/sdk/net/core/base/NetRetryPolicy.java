// Stand-in for the Volley-style HTTP client's retry policy (evdador.sdk.net.core.base), which no
// registry serves: a per-attempt timeout, a number of retries after the first attempt, and a
// backoff multiplier that lengthens the timeout on each retry.
package evdador.sdk.net.core.base;

public class NetRetryPolicy {
    private int timeoutMs;
    private int maxRetries;
    private final float backoffMultiplier;
    private int retries;

    public NetRetryPolicy() {
        this(2500, 1, 1f);
    }

    public NetRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getTimeout() {
        return timeoutMs;
    }

    /** Counts one retry; false when none is left, otherwise the timeout grows by the multiplier. */
    public boolean retry() {
        if (retries >= maxRetries) {
            return false;
        }
        retries++;
        timeoutMs += (int) (timeoutMs * backoffMultiplier);
        return true;
    }
}
