/*
 * Holds an update task's flags and retry numbers. It is built through UpdateConfigBuilder and read
 * both through its own getters and through TaskConfig, whose getters reuse the same fields:
 * getLinkMode reads maxRetries, getDownloadMode reads retryCount, isEnableBackDialog reads silent,
 * isAutoDownloadOnCardShow reads forceUpdate, isEnableNewActivity reads autoInstall, and
 * isDownloadEnabled and isEnableShowComplianceDialog both read enabled. Because the fields are
 * shared, one setter moves every getter over it; for example, setEnabled(false) makes isEnabled,
 * isDownloadEnabled and isEnableShowComplianceDialog all false.
 */
package app.update.sdk.handler.api.model;

import app.download.builder.api.TaskConfig;

import org.json.JSONObject;

public class UpdateConfig implements TaskConfig {

    private int maxRetries;
    private int retryCount;

    private boolean silent;

    private boolean forceUpdate;

    /**
     * Both this field and the builder start at true, so a built config is enabled unless
     * withEnabled(false) or setEnabled(false) has run.
     */
    private boolean enabled = true;

    private boolean wifiOnly;

    /**
     * Can be any object; getOpenUrl exposes it only when it is a String.
     */
    private Object extra;

    private Object tag;

    /**
     * The builder has no method for this flag, so a built config starts at true and only
     * setAutoInstall can change it.
     */
    private boolean autoInstall = true;

    /**
     * Takes a snapshot of the builder's values, so builder calls made after build do not reach
     * this config; extra is shared by reference.
     */
    private UpdateConfig(UpdateConfigBuilder builder) {
        this.maxRetries = builder.maxRetries;
        this.retryCount = builder.retryCount;
        this.silent = builder.silent;
        this.forceUpdate = builder.forceUpdate;
        this.extra = builder.extra;
        this.wifiOnly = builder.wifiOnly;
        this.tag = builder.tag;
        this.enabled = builder.enabled;
        this.wifiOnly = builder.wifiOnly;
        this.autoInstall = builder.autoInstall;
    }

    /**
     * Also changes getLinkMode, which returns this same field.
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Also changes getDownloadMode, which returns this same field.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Also changes isEnableNewActivity, which returns this same field.
     */
    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    /*
     * The controller's names, each reading the field that DownloadInfoImpl.toDownloadModel writes
     * that value into; the two it does not carry over read the flags with the same defaults.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isDownloadEnabled() {
        return enabled;
    }

    @Override
    public boolean isEnableBackDialog() {
        return silent;
    }

    @Override
    public int getLinkMode() {
        return maxRetries;
    }

    @Override
    public int getDownloadMode() {
        return retryCount;
    }

    @Override
    public boolean isEnableShowComplianceDialog() {
        return enabled;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return forceUpdate;
    }

    @Override
    public boolean isEnableNewActivity() {
        return autoInstall;
    }

    /**
     * The extra action when it is a url.
     */
    @Override
    public String getOpenUrl() {
        // Returns null when extra is null or is any non-String object; nothing is converted
        // through toString.
        return extra instanceof String ? (String) extra : null;
    }

    /**
     * Nothing reads a type back from a config.
     */
    @Override
    public void setType(int type) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Each with-method sets one field and returns this for chaining. build may run more than once,
     * and each call gives a new config from the current values.
     */
    public static final class UpdateConfigBuilder {
        private int maxRetries;
        private int retryCount;
        private boolean silent;
        private boolean forceUpdate;
        private boolean wifiOnly;
        private Object extra;
        private boolean enabled = true;
        private boolean wifiFlag;

        private int retryHint;

        private JSONObject payload;

        private Object tag;

        private boolean autoInstall = true;


        public UpdateConfigBuilder withMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public UpdateConfigBuilder withExtra(Object extraAction) {
            this.extra = extraAction;
            return this;
        }

        public UpdateConfigBuilder withSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public UpdateConfig build() {
            return new UpdateConfig(this);
        }

        public UpdateConfigBuilder withRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public UpdateConfigBuilder withForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public UpdateConfigBuilder withWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        @Deprecated
        public UpdateConfigBuilder withLegacyFlag(boolean wifiFlag) {
            return this;
        }

        public UpdateConfigBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
