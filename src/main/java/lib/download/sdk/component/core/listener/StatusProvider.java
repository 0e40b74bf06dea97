package lib.download.sdk.component.core.listener;

/** A yes/no answer a task asks for (DownloadInterceptor2 is its cross-process twin). */
public interface StatusProvider {
    boolean getAsBoolean();
}
