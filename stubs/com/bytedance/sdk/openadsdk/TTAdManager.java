// Stand-in for the ad SDK's TTAdManager (com.bytedance.sdk.openadsdk): hands out TTAdNative
// loaders that never load an ad (see TTAdSdk).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
