package com.owen.player.network;

import java.util.ArrayList;

public class ServerConfig {
    /**
     * Retrofit needs a base URL that ends in "/". ResourceParser reads this field on every call.
     */
    public static String baseUrl = "http://203.0.113.1/";
    public static ArrayList<String> hostList = null;
    public static ArrayList<String> hostBackupList = null;
    public static String apiHost = "http://api.kunyu77.com";
    public static String defaultCategory = "recommend";
    // The rules server; runs and tests point it at the stand-in content server.
    public static String ruleUrl = "http://203.0.113.10/zxapi/public/?service=App.MovFest.GetTvRes118";
}
