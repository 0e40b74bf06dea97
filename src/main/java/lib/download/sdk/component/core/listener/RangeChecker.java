package lib.download.sdk.component.core.listener;

/** Checks a byte range of a task, with a runnable it may call back (RemoteSegmentChecker is its cross-process twin). */
public interface RangeChecker {
    boolean checkRange(long start, long end, Runnable callback);
}
