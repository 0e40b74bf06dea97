// Stand-in for the ad SDK's background executor (com.bytedance.sdk.openadsdk.n.e), which no
// registry serves: runs each task on a new thread named after it.
package com.bytedance.sdk.openadsdk.n;

public class e {
    public static void b(g task) {
        new Thread(task, task.name).start();
    }
}
