package com.bytedance.embedapplog;

/**
 * Computes its value on the first get, from the arguments of that call, and keeps it.
 */
abstract class LazyValue<T> {

    private volatile T value;

    protected abstract T createValue(Object... params);

    T get(Object... params) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = createValue(params);
                }
            }
        }
        return value;
    }
}
