/*
 * Reads a text asset into one string and parses JSON strings into typed objects with Gson.
 */
package com.file.function.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class JsonAssetUtil {
    /**
     * A new Gson is made on every call; the result has the type given by mClass.
     */
    public static <T>T fromJson2(String json, Class<T> mClass) {
        Gson gson = new Gson();
        return gson.fromJson(json, mClass);
    }

    public static String readAsset(Context context, String fileName) {
        StringBuilder returnString = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        //BufferedReader是包装类 可以提高读取性能 ,InputStreamReader是转换流
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), Charset.defaultCharset()))) {
            String line;
            // Lines are appended without separators, so line breaks are lost; JSON is unaffected,
            // but words on adjacent lines of plain text would run together.
            while ((line = reader.readLine()) != null) {
                returnString.append(line);
            }
        } catch (IOException e) {
            // On a read failure the text read so far, possibly empty, is returned.
            e.printStackTrace();
        }
        return returnString.toString();
    }
}
