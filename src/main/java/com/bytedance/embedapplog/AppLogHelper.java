package com.bytedance.embedapplog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The endpoints of the log service and the HTTP calls to them. The endpoints hang off one base URL,
 * a setting (setUrlConfig); the default is a placeholder host.
 */
public final class AppLogHelper {

    /**
     * Query parameters added to the settings and AB requests.
     */
    static final HashMap<String, String> COMMON_PARAMS = new HashMap<>();
    /**
     * The server's clock as the last response reported it ("server_time", seconds), with the local
     * time it arrived; sent in every pack.
     */
    static volatile JSONObject timeSync;
    private static final AppLogHelper instance = new AppLogHelper();
    private static volatile UrlConfig urlConfig = new UrlConfig("https://applog.example");
    private static int mode;

    static {
        COMMON_PARAMS.put("device_platform", "android");
    }

    /**
     * The endpoints under one base URL.
     */
    public static final class UrlConfig {
        private final String base;

        public UrlConfig(String baseUrl) {
            this.base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        }

        String getRegisterUrl() {
            return base + "/service/register/";
        }

        String[] getSendUrls() {
            return new String[]{base + "/service/log/"};
        }

        String getSettingsUri() {
            return base + "/service/settings/";
        }

        String getAbUrl() {
            return base + "/service/ab/";
        }

        String getAcUrl() {
            return base + "/service/active/";
        }
    }

    public static void setUrlConfig(UrlConfig config) {
        urlConfig = config;
    }

    static UrlConfig getUrlConfig() {
        return urlConfig;
    }

    static UrlConfig getUriConfig() {
        return urlConfig;
    }

    static AppLogHelper getInstance() {
        return instance;
    }

    String getAbUrl() {
        return urlConfig.getAbUrl();
    }

    String getAcUrl() {
        return urlConfig.getAcUrl();
    }

    static void setMode(int mode) {
        AppLogHelper.mode = mode;
    }

    static String appendParams(String url, HashMap<String, String> params) {
        return ProcessUtils.buildQuery(url, params, "UTF-8");
    }

    /**
     * POSTs the JSON and returns the JSON of an HTTP 200 answer; null on any other answer or
     * failure.
     */
    static JSONObject postJson(String url, JSONObject body) {
        try {
            byte[] answer = post(url, body.toString().getBytes("UTF-8"), "application/json; charset=utf-8");
            if (answer != null) {
                JSONObject json = new JSONObject(new String(answer, "UTF-8"));
                if (json.has("server_time")) {
                    JSONObject sync = new JSONObject();
                    sync.put("server_time", json.optLong("server_time"));
                    sync.put("local_time", System.currentTimeMillis() / 1000);
                    timeSync = sync;
                }
                return json;
            }
        } catch (Exception e) {
            LogConfig.printError(e);
        }
        return null;
    }

    static boolean postRequest(String url, JSONObject body) {
        return postJson(url, body) != null;
    }

    /**
     * POSTs a pack to each URL in turn until one answers 200. Returns the last status, or -1 when
     * no answer came.
     */
    static int sendPack(String[] urls, byte[] data, AppConfig config) {
        int code = -1;
        for (String url : urls) {
            HttpURLConnection conn = null;
            try {
                conn = open(url, data, "application/octet-stream");
                code = conn.getResponseCode();
                if (code == 200) {
                    break;
                }
            } catch (Exception e) {
                LogConfig.printError(e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return code;
    }

    private static byte[] post(String url, byte[] data, String type) throws Exception {
        HttpURLConnection conn = open(url, data, type);
        try {
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url, byte[] data, String type) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", type);
        OutputStream out = conn.getOutputStream();
        out.write(data);
        out.close();
        return conn;
    }
}
