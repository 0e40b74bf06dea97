// Stand-in for the ad SDK's TTSplashAd (com.bytedance.sdk.openadsdk): the splash ad type the
// callers' listener names; the stand-in SDK never creates one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
