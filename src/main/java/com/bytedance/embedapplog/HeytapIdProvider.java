/*
 * Gets an ID by binding to an OpenIdInterface service and calling getOpenId with this app's
 * package name and the SHA-1 of its first signing certificate. supportCheck caches whether the
 * service package is installed with a version code of at least 1. When that check fails and a
 * fallback provider was given, getId and isAvailable both delegate to the fallback.
 * ServiceBlockingCall performs the bind and the call and returns the result to the caller.
 */
package com.bytedance.embedapplog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * OPPO补充ID服务
 */
final class HeytapIdProvider implements IdProvider {

    /**
     * createValue reads the Context from args[0]. Any Throwable, including a missing package,
     * produces false.
     */
    private LazyValue<Boolean> supportCheck = new LazyValue<Boolean>() {
        @Override
        protected Boolean createValue(Object... args) {
            try {
                Context context = (Context) args[0];
                // com.heytap.openid.IdentifyService
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        "com.heytap.openid", 0);
                if (pi == null) {
                    return false;
                }
                long versionCode;
                // Android P and later expose the long version code. Older releases use the int
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pi.getLongVersionCode();
                } else {
                    versionCode = pi.versionCode;
                }
                return versionCode >= 1L;
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            }
        }
    };

    private final IdProvider fallbackProvider;

    HeytapIdProvider() {
        this(null);
    }

    HeytapIdProvider(IdProvider fallbackProvider) {
        this.fallbackProvider = fallbackProvider;
    }

    /**
     * Returns the lowercase hex SHA-1 of the first signing certificate, or null when the
     * signatures can't be read or the hashing throws.
     */
    private String getSignatureSha1(Context context) {
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                signatures = packageInfo.signatures;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (signatures != null && signatures.length > 0) {
            byte[] cert = signatures[0].toByteArray();
            String sha1 = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                if (digest != null) {
                    byte[] publicKey = digest.digest(cert);
                    StringBuilder hexString = new StringBuilder();
                    for (byte byteElement : publicKey) {
                        // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
                        // zero-padded pair. Byte 0x0A gives "10a" and then "0a". Byte -1 masks to
                        // 0xFF, giving "1ff" and then "ff".
                        String temp = Integer.toHexString(byteElement & 0xFF | 0x100).substring(1, 3);
                        hexString.append(temp);
                    }
                    sha1 = hexString.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sha1;
        }
        return null;
    }

    @Override
    public IdResult getId(final Context context) {
        // Without a fallback provider, the bind is attempted whatever the support check says.
        if (fallbackProvider != null && !supportCheck.get()) {
            return fallbackProvider.getId(context);
        }
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(
                "com.heytap.openid", "com.heytap.openid.IdentifyService");
        intent.setComponent(componentName);
        // The explicit component together with the action selects the identify service.
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        String oaid = new ServiceBlockingCall<OpenIdInterface, String>(context, intent,
                new ServiceBlockingCall.BinderConverter<OpenIdInterface, String>() {
                    @Override
                    public String callService(OpenIdInterface oo) throws RemoteException {
                        // A missing interface or an empty signature gives a null id instead of a
                        // remote call.
                        if (oo == null) {
                            return null;
                        }
                        String signature = getSignatureSha1(context);
                        if (!TextUtils.isEmpty(signature)) {
                            return oo.getOpenId(context.getPackageName(), signature, "OUID");
                        }
                        return null;
                    }

                    @Override
                    public OpenIdInterface toInterface(IBinder binder) {
                        return OpenIdInterface.Stub.asInterface(binder);
                    }
                }).fetchResult();

        // An IdResult is returned even when the call produced no id, and its id is then null.
        IdResult result = new IdResult();
        result.id = oaid;
        return result;
    }

    @Override
    public boolean isAvailable(Context context) {
        // A null context returns false before the cached check is touched.
        if (context == null) {
            return false;
        }
        Boolean supported = supportCheck.get(context);
        // Without a fallback, the support check result is returned directly.
        if (fallbackProvider != null && !supported) {
            return fallbackProvider.isAvailable(context);
        }
        return supported;
    }

}
