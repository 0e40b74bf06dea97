/*
 * Calls getOAID(Context) through reflection on an instance of a class that the static initializer
 * resolves once. If resolution fails, the error is logged and the fields stay null. isAvailable
 * then returns false, and getId returns an IdResult with a null id.
 */
package com.bytedance.embedapplog;

import android.content.Context;

import java.lang.reflect.Method;

final class ReflectIdProvider implements IdProvider {

    private static Class<?> idProviderClass;

    private static Object idProviderInstance;

    private static Method getOaidMethod;

    static {
        try {
            idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            idProviderInstance = idProviderClass.newInstance();
            getOaidMethod = idProviderClass.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            EmbedLog.error(OaidClient.logTag, "Api#static reflect exception! " + e.getMessage());
        }
    }

    private static String invokeGetOaid(Context context, Method method) {
        if (idProviderInstance != null && method != null) {
            try {
                // Any exception from the invocation, including a failed cast of a non-string
                // result, is swallowed and gives null.
                Object result = method.invoke(idProviderInstance, context);
                if (result != null) {
                    return (String) result;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    static boolean isAvailable() {
        return idProviderClass != null && idProviderInstance != null && getOaidMethod != null;
    }

    @Override
    public IdResult getId(Context context) {
        try {
            IdResult result = new IdResult();
            result.id = invokeGetOaid(context, getOaidMethod);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if building the IdResult throws.
        return null;
    }

    @Override
    public boolean isAvailable(Context context) {
        return isAvailable();
    }

}
