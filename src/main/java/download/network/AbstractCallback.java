/*
 * Gives the progress, error and result hooks empty bodies and the tag an empty string, while the
 * ResponseBody methods stay abstract.
 */
package download.network;

import org.json.JSONObject;

public abstract class AbstractCallback implements ResponseBody {
    public String getTag() {
        return "";
    }

    public void onProgress(long currentBytes) {

    }

    public void onError(Throwable throwable) {

    }

    public void onResult(JSONObject result, boolean ignored) {
    }
}
