// Stand-in for Tencent X5's TbsVideo (com.tencent.smtt.sdk), which no registry serves: a plain
// stand-in. The X5 core (native code) is never present, so its player is never available.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class TbsVideo {

    private TbsVideo() {
    }

    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }
}
