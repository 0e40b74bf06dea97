/*
 * Base for providers that fetch an OAID by binding to a system service: subclasses supply the
 * Intent and a BinderConverter, and getId runs them through ServiceBlockingCall. serviceName is
 * both the constructor argument and the package name whose installation decides availability.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

abstract class ServiceOaidProvider<SERVICE> implements IdProvider {

    private final String serviceName;
    private LazyValue<Boolean> availableCache = new LazyValue<Boolean>() {
        @Override
        protected Boolean createValue(Object... params) {
            return ThreadUtils.isPackageInstalled((Context) params[0], serviceName);
        }
    };

    ServiceOaidProvider(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * A null or empty id becomes a null result; otherwise only id is set, and isTrackLimited keeps
     * its default.
     */
    private static IdResult toResult(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return null;
        }
        IdResult result = new IdResult();
        result.id = oaid;
        return result;
    }

    @Override
    public IdResult getId(Context context) {
        Intent intent = createIntent(context);
        ServiceBlockingCall.BinderConverter<SERVICE, String> call = createConverter();
        ServiceBlockingCall<SERVICE, String> blockingCall = new ServiceBlockingCall<>(context, intent, call);
        return toResult(blockingCall.fetchResult());
    }

    protected abstract ServiceBlockingCall.BinderConverter<SERVICE, String> createConverter();

    protected abstract Intent createIntent(Context context);

    @Override
    public boolean isAvailable(Context context) {
        return context != null && availableCache.get(context);
    }

}
