/*
 * Fixed-answer TaskConfig whose only state is the enabled flag. It starts true, changes only
 * through setEnabled, and is reported by both isEnabled and isDownloadEnabled. Every other setter
 * stores nothing, and every other getter returns a constant. A caller therefore sees zero timeout,
 * retry limit, link mode and download mode, a null open url, not ready and not silent, while the
 * compliance dialog and new activity stay on.
 */
package app.download.builder.api;

@Deprecated
public class TaskConfigStub implements TaskConfig {
    /**
     * Starts true, so a stub that is never touched reports downloads as enabled.
     */
    private boolean enabled = true;

    public void setThreadCount(int value) {
        // Default no-op
    }

    public int getTimeout() {
        return 0;
    }

    public void setTimeout(int value) {
        // Default no-op
    }

    @Override
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public int getRetryLimit() {
        return 0;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    public boolean isCached() {
        return false;
    }

    public boolean isAllowed() {
        return true;
    }

    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isDownloadEnabled() {
        return enabled;
    }

    @Override
    public boolean isEnableBackDialog() {
        return false;
    }

    @Override
    public int getLinkMode() {
        return 0;
    }

    @Override
    public int getDownloadMode() {
        return 0;
    }

    @Override
    public boolean isEnableShowComplianceDialog() {
        return true;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return false;
    }

    @Override
    public boolean isEnableNewActivity() {
        return true;
    }

    @Override
    public String getOpenUrl() {
        return null;
    }

    @Override
    public void setType(int type) {
        // Default no-op
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
