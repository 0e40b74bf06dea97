// Stand-in for the Volley-style HTTP client's domain-config holder (evdador.sdk.net.core.depend),
// which no registry serves. The config is the "data" object of a get_domains answer, read as a
// map from host to replacement host (a replacement may carry a port), for example
// {"api.example": "api2.example"}. It is kept in the "ss_app_config" preferences, so
// other processes pick it up on load or refresh, and processUrl rewrites a URL's host by it.
package evdador.sdk.net.core.depend;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetDependProvider {
    private static final NetDependProvider INSTANCE = new NetDependProvider();

    private volatile TncConfig tncConfig;

    public static NetDependProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean mainProcess) {
        if (tncConfig == null) {
            tncConfig = new TncConfig(context.getApplicationContext());
        }
    }

    public TncConfig getTncConfig() {
        return tncConfig;
    }

    public String processUrl(String url) {
        TncConfig config = tncConfig;
        if (config == null || url == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String replacement = config.hosts.get(uri.getHost());
        if (replacement == null) {
            return url;
        }
        return uri.buildUpon().encodedAuthority(replacement).build().toString();
    }

    public static class TncConfig {
        private static final String KEY = "tnc_config";
        private final Context context;
        volatile Map<String, String> hosts = new HashMap<String, String>();

        TncConfig(Context context) {
            this.context = context;
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE);
        }

        public void applyConfig(JSONObject data) {
            if (data == null) {
                return;
            }
            prefs().edit().putString(KEY, data.toString()).apply();
            hosts = parse(data);
        }

        /** Reads the stored config, for example one written by the main process. */
        public void load() {
            try {
                hosts = parse(new JSONObject(prefs().getString(KEY, "{}")));
            } catch (JSONException e) {
                hosts = new HashMap<String, String>();
            }
        }

        public void refreshConfig() {
            load();
        }

        private static Map<String, String> parse(JSONObject data) {
            Map<String, String> result = new HashMap<String, String>();
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String host = it.next();
                String replacement = data.optString(host, null);
                if (replacement != null && !replacement.isEmpty()) {
                    result.put(host, replacement);
                }
            }
            return result;
        }
    }
}
