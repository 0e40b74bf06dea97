package lib.download.sdk.component.core.listener;

public interface RangeChecker {
}
