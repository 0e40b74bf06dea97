package app.download.builder.api;

/**
 * The controller side of an ad download (TaskConfigStub, UpdateConfig): what both implementers
 * answer.
 */
public interface TaskConfig {
    boolean isSilent();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isDownloadEnabled();

    boolean isEnableBackDialog();

    int getLinkMode();

    int getDownloadMode();

    boolean isEnableShowComplianceDialog();

    boolean isAutoDownloadOnCardShow();

    boolean isEnableNewActivity();

    String getOpenUrl();

    void setType(int type);

    boolean isReady();
}
