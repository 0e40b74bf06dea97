/*
 * Makes one synchronous call to a bound service. fetchResult binds with the intent, then blocks on
 * a latch of count 1 that the connection releases on connect or disconnect. The converter then
 * turns the binder into an interface, one call is made, and the service is unbound. The latch is
 * released only once, so each instance serves a single call.
 */
package com.bytedance.embedapplog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;

final class ServiceBlockingCall<SERVICE, RESULT> {

    interface BinderConverter<T, RESULT> {
        T toInterface(IBinder binder);

        RESULT callService(T service) throws RemoteException;
    }

    private final Context context;
    private final Intent intent;
    private final BinderConverter<SERVICE, RESULT> converter;
    private final CountDownLatch latch;

    ServiceBlockingCall(Context context, Intent intent, BinderConverter<SERVICE, RESULT> converter) {
        this.context = context;
        this.intent = intent;
        this.converter = converter;
        this.latch = new CountDownLatch(1);
    }

    RESULT fetchResult() {
        // On the main thread it returns null at once: connection callbacks arrive on the main
        // thread, so waiting there would block forever.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return null;
        }
        LatchServiceConnection connection;
        try {
            connection = new LatchServiceConnection(this.latch, this.converter);
            // Flag 1 is Context.BIND_AUTO_CREATE.
            if (!this.context.bindService(this.intent, connection, 1)) {
                // Refused bind never calls back, so do not wait; release the connection record.
                unbindConnection(connection);
                return null;
            }
            // The wait has no timeout; it ends only when the connection counts the latch down.
            this.latch.await();
        } catch (Throwable throwable) {
            // A failed bind or wait leaves nothing to unbind
            throwable.printStackTrace();
            return null;
        }
        try {
            // connection.service is null if toInterface threw or the service disconnected, and the
            // converter receives that null.
            RESULT t = this.converter.callService(connection.service);
            return t;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The finally block unbinds whether the call succeeded or threw.
            unbindConnection(connection);
        }
        return null;
    }

    private void unbindConnection(ServiceBlockingCall<SERVICE, RESULT>.LatchServiceConnection connection) {
        if (connection != null) {
            try {
                this.context.unbindService(connection);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    class LatchServiceConnection implements ServiceConnection {
        private final CountDownLatch latch;
        @Nullable
        SERVICE service;
        private final BinderConverter<SERVICE, RESULT> converter;

        LatchServiceConnection(CountDownLatch latch, BinderConverter<SERVICE, RESULT> converter) {
            this.latch = latch;
            this.converter = converter;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            EmbedLog.debug(OaidClient.logTag, "ServiceBlockBinder#onServiceConnected " + name);
            try {
                // A failed conversion is logged and leaves service null.
                this.service = converter.toInterface(service);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                EmbedLog.error(OaidClient.logTag, "ServiceBlockBinder#onServiceConnected", throwable);
            } finally {
                try {
                    // The countdown is in finally, so the waiting thread is released even when
                    // conversion fails.
                    this.latch.countDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            EmbedLog.debug(OaidClient.logTag, "ServiceBlockBinder#onServiceDisconnected" + name);
            try {
                // A disconnect also releases the waiting thread so fetchResult cannot hang;
                // service may then be null.
                latch.countDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
