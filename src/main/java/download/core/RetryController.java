package download.core;

/**
 * The download a response handler reports to: written bytes are counted there, under the
 * controller's lock, and it answers whether progress should be synced now.
 */
public interface RetryController {
    boolean addProgress(int bytes);
}
