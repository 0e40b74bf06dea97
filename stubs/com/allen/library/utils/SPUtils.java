// Stand-in for RxHttpUtils's SPUtils (com.allen.library.utils): put() stores a value, as text,
// in SharedPreferences under its key.
package com.allen.library.utils;

import android.content.Context;

public final class SPUtils {

    private SPUtils() {
    }

    public static void put(Context context, String key, Object value) {
        context.getSharedPreferences("rxhttputils_sp", Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).apply();
    }
}
