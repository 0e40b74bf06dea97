package vendor.download.sdk.base.core.callback;

import org.json.JSONObject;

/** The host's global download settings as JSON. */
public interface SettingsProvider {
    JSONObject toJson();
}
