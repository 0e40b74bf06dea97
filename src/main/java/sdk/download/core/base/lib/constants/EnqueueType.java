package sdk.download.core.base.lib.constants;

/** Where a task that cannot start yet joins the waiting queue: not at all, at the head or at the tail. */
public enum EnqueueType {
    ENQUEUE_NONE,
    ENQUEUE_HEAD,
    ENQUEUE_TAIL
}
