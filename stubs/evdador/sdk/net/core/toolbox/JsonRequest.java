// Stand-in for the Volley-style HTTP client's JSON request (evdador.sdk.net.core.toolbox), which
// no registry serves: parses the response body (charset from Content-Type, else UTF-8) as a
// JSON object. The callers send GET, so the request object is not sent.
package evdador.sdk.net.core.toolbox;

import java.nio.charset.Charset;
import java.util.Map;

import lib.ads.adnet.network.core.NetRequest;
import lib.ads.adnet.network.core.NetResponse;
import lib.ads.adnet.network.core.NetworkResponse;
import lib.ads.adnet.network.error.ImageLoadError;
import lib.ads.adnet.network.util.DownloadErrorCallback;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends NetRequest<JSONObject> {
    private final NetResponse.Listener<JSONObject> listener;

    public JsonRequest(int method, String url, JSONObject requestBody, NetResponse.Listener<JSONObject> listener) {
        super(method, url, listener);
        this.listener = listener;
    }

    @Override
    protected NetResponse<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Charset charset = Charset.forName("UTF-8");
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            MediaType type = "Content-Type".equalsIgnoreCase(h.getKey()) ? MediaType.parse(h.getValue()) : null;
            if (type != null) {
                charset = type.charset(charset);
            }
        }
        try {
            return NetResponse.success(new JSONObject(new String(response.data, charset)),
                    DownloadErrorCallback.parseCacheHeaders(response));
        } catch (JSONException e) {
            return NetResponse.error(new ImageLoadError(response));
        }
    }

    @Override
    protected void deliverResponse(NetResponse<JSONObject> response) {
        listener.onResponse(response);
    }
}
