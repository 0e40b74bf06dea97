// Stand-in for the ad SDK's named background task (com.bytedance.sdk.openadsdk.n.g), which no
// registry serves: a Runnable with a thread name.
package com.bytedance.sdk.openadsdk.n;

public abstract class g implements Runnable {
    final String name;

    public g(String name) {
        this.name = name;
    }
}
