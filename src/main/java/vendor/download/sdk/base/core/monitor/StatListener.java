package vendor.download.sdk.base.core.monitor;

import org.json.JSONObject;

/** Told how a monitored network operation ended. */
public interface StatListener {
    void onSuccess(int threadCount, String msg, JSONObject response);

    void onError(int threadCount, String msg, JSONObject response);
}
