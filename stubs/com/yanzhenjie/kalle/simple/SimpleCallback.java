// Stand-in for Kalle's SimpleCallback (com.yanzhenjie.kalle.simple): receives the converted
// response on the main thread. The success type is read from the subclass's type argument.
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SimpleCallback<S> {

    public abstract void onResponse(SimpleResponse<S, String> response);

    Type getSucceed() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == SimpleCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }
}
