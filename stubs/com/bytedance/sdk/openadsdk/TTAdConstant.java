// Stand-in for the ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk): the constants the
// callers pass to the stand-in SDK.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int HORIZONTAL = 2;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
