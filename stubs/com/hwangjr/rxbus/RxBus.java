// Stand-in for RxBus (com.hwangjr.rxbus), which no registry serves: a tag-based event bus.
// register() collects the object's @Subscribe methods; post(tag, event) calls each method that
// listens on that tag and takes the event's type, on the main looper (EventThread.MAIN_THREAD,
// the only thread the callers name).
package com.hwangjr.rxbus;

import android.os.Handler;
import android.os.Looper;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus get() {
        return INSTANCE;
    }

    public void register(Object object) {
        List<Receiver> found = new ArrayList<>();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true);
                for (Tag tag : subscribe.tags()) {
                    found.add(new Receiver(object, method, tag.value()));
                }
            }
        }
        receivers.addAll(found);
    }

    public void unregister(Object object) {
        for (Receiver receiver : receivers) {
            if (receiver.target == object) {
                receivers.remove(receiver);
            }
        }
    }

    public void post(String tag, Object event) {
        for (Receiver receiver : receivers) {
            if (!receiver.tag.equals(tag)
                    || (event != null && !receiver.method.getParameterTypes()[0].isInstance(event))) {
                continue;
            }
            mainHandler.post(() -> receiver.deliver(event));
        }
    }

    private final class Receiver {
        final Object target;
        final Method method;
        final String tag;

        Receiver(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
        }

        void deliver(Object event) {
            // An object unregistered between post and delivery gets nothing.
            if (!receivers.contains(this)) {
                return;
            }
            try {
                method.invoke(target, event);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
