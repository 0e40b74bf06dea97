// Stand-in for the ad SDK's TTAdSdk (com.bytedance.sdk.openadsdk): a plain stand-in that never
// shows an ad. Every load is answered through the listener's onError, so the app goes on as it
// does when no ad is available.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
