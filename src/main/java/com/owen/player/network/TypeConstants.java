/*
 * Holds a Gson Type for Map<String, String>; the anonymous TypeToken subclass keeps the generic
 * arguments that erasure would otherwise lose.
 */
package com.owen.player.network;

import android.os.Environment;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class TypeConstants {
    public static Type stringMapType = new TypeToken<Map<String, String>>() {
    }.getType();

    private static String downloadPath = Environment.getExternalStorageDirectory() + "/MovieDownload";

}
