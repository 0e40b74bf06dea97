package com.owen.player;

import android.content.Context;

import com.owen.player.parse.ParserRegistry;
import com.owen.player.utils.AppDirs;
import com.owen.player.utils.ParseResult;

import java.util.ArrayList;

/**
 * Entry point of the player layer: holds the application context, registers the parsers and
 * keeps the play sources collected for the current episode.
 */
public class PlayerManager {
    private static Context appContext;
    /**
     * Alternative play sources reported under res_parse_result for the current episode.
     */
    public static ArrayList<ParseResult> dataSourceList = new ArrayList<>();

    /**
     * Keeps the application context, then registers the default parsers (they read the context
     * when built). Parsers are registered on the first call only.
     */
    public static synchronized void init(Context context) {
        boolean first = appContext == null;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (first) {
            ParserRegistry.registerDefaults();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Directory for downloaded movies under the app's files folder.
     */
    public static String getMovieDownPath(Context context) {
        return AppDirs.ensureDirectory(context, "movie_down");
    }
}
