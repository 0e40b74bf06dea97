/*
 * Returns the absolute path of a named folder inside the app's private files directory, creating
 * it when absent.
 */
package com.owen.player.utils;

import android.content.Context;

import java.io.File;

public class AppDirs {
  public static String ensureDirectory(Context context, String name) {
    File dir = new File(context.getFilesDir(), name);

    if (!dir.exists()) {
      dir.mkdirs();
    }

    return dir.getAbsolutePath();
  }
}
