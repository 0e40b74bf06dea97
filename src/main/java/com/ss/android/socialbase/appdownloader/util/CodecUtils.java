package com.ss.android.socialbase.appdownloader.util;

import android.content.Context;

/**
 * Set-up of the encoded strings of the app-download layer. They stay encoded here (no decoder is
 * part of this build), so there is nothing to set up.
 */
public class CodecUtils {
    public static void init(Context context) {
    }
}
