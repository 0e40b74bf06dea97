/*
 * Chooses one IdProvider for the current device by running a fixed sequence of IntentHandler and
 * provider probes. The first probe that matches decides the result, so the order of the branches
 * sets priority. The method can return null, and callers must handle that.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.os.Build;

final class ProviderFactory {

    static IdProvider createProvider(Context context) {
        if (IntentHandler.isOppoPresent()) {
            // The first branch passes a ReflectIdProvider as the fallback for when the
            // HeytapIdProvider support check fails.
            return new HeytapIdProvider(new ReflectIdProvider());
        } else if (ReflectIdProvider.isAvailable()) {
            return new ReflectIdProvider();
        } else if (VivoIdProvider.isPropertySupported()) {
            return new VivoIdProvider(context);
        } else if (IntentHandler.isHuaweiPresent(context)) {
            return new HuaweiOaidProvider();
        } else if (IntentHandler.isColorOsPresent()) {
            return new HeytapIdProvider();
        } else if (IntentHandler.isMeizuPresent()) {
            return new MeizuOaidProvider();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (IntentHandler.isSamsungPresent()) {
                return new SamsungIdProvider();
            } else if (IntentHandler.isLenovoPresent()) {
                return new ZuiOaidProvider();
            } else if (IntentHandler.isZuiPresent()) {
                return new ZuiOaidProvider();
            } else if (IntentHandler.isAsusPresent()) {
                return new AsusDeviceIdProvider();
            }
            return new DefaultIdProvider();
        } else if (!IntentHandler.isMiuiPresent() && HuaweiOaidProvider.isHwidAvailable(context)) {
            return new HuaweiOaidProvider();
        }
        return null;
    }

}
