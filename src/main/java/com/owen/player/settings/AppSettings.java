/*
 * Process-wide mutable configuration kept in public static fields and read directly by other
 * classes. For example, AesUtil reads both key/IV pairs on every call, so these values must be
 * assigned before use. mapType is a Gson Type for Map<String, String>, used to deserialise JSON
 * objects into string maps.
 */
package com.owen.player.settings;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class AppSettings {
    public static String host = "";
    public static String apiPath = "";
    public static String appId = "";
    public static String aesIv = "";
    public static String aesKey = "";
    public static String deviceToken = "";
    public static String apiToken = "";
    public static String appVersion = "";
    public static String backupAesKey = "";
    public static String backupAesIv = "";
    public static Type mapType = new TypeToken<Map<String, String>>() {
    }.getType();
    public static String authToken = "";
    public static String userName;
    public static String deviceName = "";
    public static String channel = "";
    public static boolean debugMode;
    public static boolean firstLaunch = false;
    public static int version;
}
