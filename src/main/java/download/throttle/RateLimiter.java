package download.throttle;

/**
 * Counts written bytes into the task's progress; answers whether progress should be synced now
 * (the download runnable's addProgress).
 */
public interface RateLimiter {
    boolean record(int bytes);
}
