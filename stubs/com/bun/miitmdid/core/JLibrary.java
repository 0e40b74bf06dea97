package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA/mdid vendor library (com.bun.miitmdid), which no registry serves. Only the
 * two members the log SDK touches: InitEntry keeps the application context in {@link #context}.
 * No vendor id service is reached through it.
 */
public class JLibrary {

    public static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
