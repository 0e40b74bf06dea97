package app.download.callback;

/**
 * The ad's download button, switched on when a wifi-only download is clicked.
 */
public interface Toggle {
    void setEnabled(boolean enabled);
}
