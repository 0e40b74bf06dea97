package sdk.ads.download.api.config.filter;

/**
 * The host's veto on clicks replayed by the ad download layer: true stops the click.
 */
public interface TaskFilter {
    boolean intercept();
}
