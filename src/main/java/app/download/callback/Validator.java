package app.download.callback;

/**
 * Host switch of the installed-version check: while valid, an installed app older than the ad's
 * version counts as too old (AppUtils.checkInstalledVersion).
 */
public interface Validator {
    boolean isValid();
}
