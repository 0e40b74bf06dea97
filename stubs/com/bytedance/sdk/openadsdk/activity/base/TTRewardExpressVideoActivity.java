// Stand-in for the ad SDK's reward video screen (com.bytedance.sdk.openadsdk.activity.base):
// a plain Activity; the stand-in SDK never starts it.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTRewardExpressVideoActivity extends Activity {
}
