package app.download.callback;

import org.json.JSONObject;

/**
 * The host's settings for the ad download layer (DownloadGlobals.getSettings).
 */
public interface JsonProvider {
    JSONObject getJson();
}
