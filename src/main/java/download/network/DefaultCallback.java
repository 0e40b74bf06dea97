/*
 * Abstract subclass of AbstractCallback that adds nothing, so subclasses override only the hooks
 * they need.
 */
package download.network;

public abstract class DefaultCallback extends AbstractCallback {
}
