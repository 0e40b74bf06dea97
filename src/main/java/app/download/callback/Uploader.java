package app.download.callback;

import org.json.JSONObject;

/**
 * The host's event sink: AppEventReporter hands each ad download event to it.
 */
public interface Uploader {
    void upload(String label, JSONObject event);
}
