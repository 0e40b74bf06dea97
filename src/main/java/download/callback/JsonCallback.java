package download.callback;

import org.json.JSONObject;

/** The host's monitor: receives a download's monitor events as JSON. */
public interface JsonCallback {
    void onMonitorEvent(JSONObject event);

    /** The monitor's tag text. */
    String getJson();
}
