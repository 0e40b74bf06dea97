/*
 * Handler that forwards messages on the given looper to a listener it holds only weakly, so
 * pending messages don't keep the listener alive; once the listener is collected, messages are
 * dropped.
 */
package com.ss.android.downloadlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    
    public interface MessageListener {
        void onMessage(Message msg);
    }

    WeakReference<MessageListener> listenerRef;


    
    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }

}
