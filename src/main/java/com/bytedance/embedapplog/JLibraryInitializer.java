/*
 * Initializes JLibrary with the given context, and skips the call when JLibrary already holds a
 * context.
 */
package com.bytedance.embedapplog;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;

final class JLibraryInitializer {
    static void initJLibrary(Context context) {
        if (JLibrary.context == null) {
            JLibrary.InitEntry(context);
        }
    }
}
