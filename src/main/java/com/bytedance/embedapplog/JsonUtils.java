/*
 * isHeaderReady makes the header once, and everything afterwards shares that object.
 * saveRegisterResult and updateHeader patch it in place and also write preferences. The
 * constructor restores the stored AB config, so a header built after a restart still carries the
 * AB versions. Getters read the header when it exists and otherwise fall back to the init config.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the header that every request and pack carries: app and device fields, the ids the
 * register endpoint gave, the cdid, oaid and Google ad id, and the AB version. It is built on the
 * worker thread the first time isHeaderReady is asked.
 */
public class JsonUtils {

    private final Context context;
    private final AppConfig config;
    private final SharedPreferences prefs;
    /**
     * Null until isHeaderReady builds it. It is volatile so that other threads see the built
     * object.
     */
    private volatile JSONObject header;
    /**
     * Stays null if nothing is stored or the stored text is not valid JSON.
     */
    private JSONObject abConfig;
    /**
     * 0 before any registration, 1 after one that gave both ids, 2 after one that did not.
     */
    private int registerState;

    JsonUtils(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
        this.prefs = config.getSharedPreferences();
        // Only a registration that gave both ids writes register_time, so a nonzero value means
        // state 1.
        this.registerState = prefs.getLong("register_time", 0L) != 0L ? 1 : 0;
        String ab = prefs.getString("ab_config", null);
        if (ab != null) {
            try {
                abConfig = new JSONObject(ab);
            } catch (JSONException e) {
                LogConfig.printError(e);
            }
        }
    }

    boolean isHeaderReady() {
        if (header == null) {
            // Built on the first call and reused afterwards; buildHeader always returns an object,
            // so this then returns true.
            header = buildHeader();
        }
        return header != null;
    }

    private JSONObject buildHeader() {
        InitConfig init = config.getInitConfig();
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            LogConfig.printError(e);
        }
        JSONObject json = new JSONObject();
        ProcessUtils.putString(json, "aid", init.getAppId());
        ProcessUtils.putString(json, "app_name", init.getAppName());
        ProcessUtils.putString(json, "channel", init.getChannel());
        ProcessUtils.putString(json, "package", or(init.getPackageName(), context.getPackageName()));
        // Init values win. Because or skips null and empty values, the version name falls back to
        // the app version, then to the installed package's versionName.
        ProcessUtils.putString(json, "app_version", or(or(init.getVersionName(), init.getAppVersion()), pi != null ? pi.versionName : null));
        // An init version code of 0 counts as unset. The installed package's code is used instead,
        // or 0 if the package info could not be read.
        ProcessUtils.putSafely(json, "version_code", init.getVersionCode() != 0 ? init.getVersionCode() : (pi != null ? pi.versionCode : 0));
        ProcessUtils.putSafely(json, "update_version_code", init.getUpdateVersionCode());
        ProcessUtils.putSafely(json, "manifest_version_code", init.getManifestVersionCode());
        ProcessUtils.putString(json, "os", or(init.getOs(), "Android"));
        ProcessUtils.putString(json, "os_version", or(init.getOsVersion(), Build.VERSION.RELEASE));
        ProcessUtils.putSafely(json, "os_api", Build.VERSION.SDK_INT);
        ProcessUtils.putString(json, "device_model", or(init.getModel(), Build.MODEL));
        ProcessUtils.putString(json, "device_brand", or(init.getBrand(), Build.BRAND));
        ProcessUtils.putString(json, "device_manufacturer", or(init.getManufacturer(), Build.MANUFACTURER));
        ProcessUtils.putString(json, "build_serial", init.getBuildSerial());
        ProcessUtils.putString(json, "cpu_abi", or(init.getAbi(), Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null));
        ProcessUtils.putString(json, "language", or(init.getLanguage(), Locale.getDefault().getLanguage()));
        ProcessUtils.putString(json, "region", or(init.getRegion(), Locale.getDefault().getCountry()));
        // Gives the raw offset in whole hours, truncated toward zero, and without daylight saving.
        // For example, +5:30 is 19800000 ms and gives 5, and −3:30 gives −3.
        ProcessUtils.putSafely(json, "timezone", TimeZone.getDefault().getRawOffset() / 3600000);
        // Each field source may fail on its own (permissions, missing services); the rest stay.
        ExternalFileStore[] fillers = {new RegisterInfoFiller(config), new SignatureHashProvider(context),
                new SimRegionProvider(context), new TelephonyInfoProvider(context, config)};
        for (ExternalFileStore filler : fillers) {
            try {
                filler.readFromJson(json);
            } catch (Exception e) {
                LogConfig.printError(e);
            }
        }
        ProcessUtils.putString(json, "cdid", DeviceIdentifiers.getCdid(prefs));
        Map<String, String> oaid = DeviceIdentifiers.getOaidMap(context, prefs);
        if (oaid != null) {
            // The vendor result goes in as a nested object, while the listener's value goes in as
            // a plain string.
            ProcessUtils.putSafely(json, "oaid", new JSONObject(oaid));
        } else if (init.getListener() != null) {
            // No vendor service answered: the host's own oaid source, if it gave one.
            ProcessUtils.putString(json, "oaid", init.getListener().getOaid());
        }
        ProcessUtils.putString(json, "google_aid", GoogleAidProvider.getGoogleAid(context, config));
        // These AB versions come from the config restored from preferences.
        if (abConfig != null) {
            ProcessUtils.putString(json, "ab_version", abConfig.optString("ab_version", null));
            ProcessUtils.putString(json, "ab_sdk_version", abConfig.optString("ab_sdk_version", null));
        }
        return json;
    }

    private static String or(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    JSONObject getHeader() {
        return header;
    }

    JSONObject getUrlHeader() {
        return header;
    }

    int getAppId() {
        try {
            // Any app id that is not a decimal int, null included, gives 0.
            return Integer.parseInt(config.getInitConfig().getAppId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String getVersionName() {
        // Before the header exists, the init value is returned directly, without buildHeader's
        // fallbacks.
        return header != null ? header.optString("app_version", null) : config.getInitConfig().getVersionName();
    }

    int getVersionCode() {
        return header != null ? header.optInt("version_code", 0) : config.getInitConfig().getVersionCode();
    }

    String getUserUniqueId() {
        return header != null ? header.optString("user_unique_id", null) : null;
    }

    /**
     * Nonzero once the header holds both ids from the register endpoint.
     */
    int getRegisterStatus() {
        JSONObject h = header;
        // Returns 0 while the header is not built, whatever preferences hold.
        return h != null && ProcessUtils.isNotEmpty(h.optString("device_id", null))
                && ProcessUtils.isNotEmpty(h.optString("install_id", null)) ? 1 : 0;
    }

    int getRegisterState() {
        return registerState;
    }

    long getRegisterTime() {
        // Returns 0 when no registration has ever given both ids.
        return prefs.getLong("register_time", 0L);
    }

    /**
     * Keeps the ids of a registration that gave both device_id and install_id, in preferences and
     * in the header. Returns whether it did.
     */
    boolean saveRegisterResult(JSONObject data, String deviceId, String installId, String ssid) {
        boolean valid = ProcessUtils.isNotEmpty(deviceId) && ProcessUtils.isNotEmpty(installId);
        // A failed attempt sets state 2 but leaves earlier stored ids untouched.
        registerState = valid ? 1 : 2;
        if (valid) {
            prefs.edit().putString("device_id", deviceId).putString("install_id", installId)
                    .putString("ssid", ssid).putLong("register_time", System.currentTimeMillis()).apply();
            // If the header is not built yet, only preferences change here.
            JSONObject h = header;
            if (h != null) {
                ProcessUtils.putString(h, "device_id", deviceId);
                ProcessUtils.putString(h, "install_id", installId);
                ProcessUtils.putString(h, "ssid", ssid);
            }
        }
        return valid;
    }

    /**
     * Applies an AB config: it is kept, and its versions go into the header.
     */
    synchronized void updateHeader(JSONObject ab) {
        abConfig = ab;
        // The whole config is stored so that the constructor can restore it.
        prefs.edit().putString("ab_config", ab.toString()).apply();
        JSONObject h = header;
        if (h != null) {
            ProcessUtils.putString(h, "ab_version", ab.optString("ab_version", null));
            ProcessUtils.putString(h, "ab_sdk_version", ab.optString("ab_sdk_version", null));
        }
    }

    synchronized JSONObject getAbConfig() {
        return abConfig;
    }
}
