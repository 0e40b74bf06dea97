package app.download.callback;

/**
 * The host's switch for the ad download layer (DownloadTaskBuilder.setAppContext).
 */
public interface Checkable {
    boolean isEnabled();
}
