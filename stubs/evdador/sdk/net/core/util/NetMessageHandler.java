// Stand-in for the Volley-style HTTP client's handler (evdador.sdk.net.core.util), which no
// registry serves: a Handler that passes each message to a callback.
package evdador.sdk.net.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class NetMessageHandler extends Handler {
    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private final MessageCallback callback;

    public NetMessageHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
