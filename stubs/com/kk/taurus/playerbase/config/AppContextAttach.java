// Stand-in for playerbase's AppContextAttach (com.kk.taurus.playerbase.config), which no
// registry serves: holds the application context that attach() was given.
package com.kk.taurus.playerbase.config;

import android.content.Context;

public final class AppContextAttach {

    private static Context applicationContext;

    private AppContextAttach() {
    }

    public static void attach(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
