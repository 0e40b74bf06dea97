package vendor.download.sdk.base.core.constants;

import org.json.JSONObject;

/**
 * The host ip pinned by the global settings ("kllk"), and the settings used when the host gives
 * none.
 */
public class DownloadHostInfo {
    public static final JSONObject DEFAULT_JSON = new JSONObject();
    public static volatile String hostIp;
    public static volatile String hostIpUpper;
}
