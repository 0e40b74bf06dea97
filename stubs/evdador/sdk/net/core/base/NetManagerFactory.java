// Stand-in for the Volley-style HTTP client's queue factory (evdador.sdk.net.core.base), which
// no registry serves: each call gives a new request queue.
package evdador.sdk.net.core.base;

import android.content.Context;

import lib.ads.adnet.network.core.NetClient;

public class NetManagerFactory {
    public static NetClient create(Context context) {
        return new NetClient();
    }
}
