package app.download.builder.api;

/**
 * Only the enabled flag holds state. Other setters are ignored, and getters return fixed values:
 * timeout and retry limit 0, isAllowed true.
 */
@Deprecated
public class TaskConfigStub implements TaskConfig {
    private boolean enabled = true;

    @Override
    public void setThreadCount(int value) {
        // Default no-op
    }

    @Override
    public int getTimeout() {
        return 0;
    }

    @Override
    public void setTimeout(int value) {
        // Default no-op
    }

    @Override
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    @Override
    public int getRetryLimit() {
        return 0;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
