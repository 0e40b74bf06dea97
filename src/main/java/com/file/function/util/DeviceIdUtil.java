/*
 * Builds a device identifier by joining the Android ID, the build serial and a UUID derived from
 * build fields, hashing the joined text with SHA-1 and returning it as uppercase hex. Each source
 * is read in its own try block and falls back to an empty string, so a missing part is simply left
 * out of the joined text. A non-empty custom id, when present, is returned instead of all of this.
 */
package com.file.function.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil {
    private static String getCustomId() {
        return "";
    }

    public static String getVersionName(Context context) {
        // Stays null when the package lookup throws.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch(Exception e) {
        }
        return versionName;
    }

    /**
     * 获取设备唯一id
     */
    public static String getDeviceId(Context context){
        String custom = getCustomId();
        // Any non-empty custom id wins over the derived one.
        if (!"".equals(custom)){
            return custom;
        }

        StringBuilder deviceId = new StringBuilder();

        //android id
        String AndroidId = getAndroidId(context);

        // 序列号
        String SERIAL = getSerial();
        String PseudoUniqueId = getPseudoUniqueId().replace("-","");

        // Parts are joined as androidId|serial|pseudo; for parts "a1", "s2" and "p3" the hashed
        // text is "a1|s2|p3", and an empty part is omitted together with its separator.
        if (AndroidId != null && AndroidId.length() > 0) {
            deviceId.append(AndroidId);
            deviceId.append("|");
        }

        if (SERIAL != null && SERIAL.length() > 0) {
            deviceId.append(SERIAL);
            deviceId.append("|");
        }

        if (PseudoUniqueId.length() > 0) {
            deviceId.append(PseudoUniqueId);
        }

        // Only when all three parts are empty does a random UUID stand in, and then the id differs
        // on every call.
        if (deviceId.length() <= 0) {
            deviceId.append(UUID.randomUUID().toString().replace("-", ""));
        }

        try {
            // The SHA-1 digest is 20 bytes, so toHex gives 40 characters.
            byte[] md5 = sha1(deviceId.toString());
            return toHex(md5);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing or hex conversion throws.
        return custom;
    }

    public static String getBrandModel(){
        return Build.BRAND +Build.MODEL ;
    }

    private static String getSerial(){
        String SERIAL="";
        try {
            SERIAL = Build.SERIAL;
        }catch (Exception e){
            e.printStackTrace();
        }
        return SERIAL;
    }

    private static byte[] sha1(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.reset();
            md.update(str.getBytes(Charset.defaultCharset()));
            return md.digest();
        } catch (Exception e) {
        }
        return "".getBytes();
    }

    private static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for(byte b : buffer){
            // Masking with 0xFF maps a negative byte into 0 to 255; byte -1 becomes "ff", and byte
            // 10 becomes "a", padded to "0a" and uppercased to "0A".
            String hex = Integer.toHexString(b & 0xFF);
            if(hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }


    private static String getPseudoUniqueId(){
        String id = "";
        try {
            // Each build field adds one digit, its length modulo 10; for example a BRAND of length
            // 7 adds "7".
            String dev = "3883756" + Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.DEVICE.length()%10 + Build.HARDWARE.length()%10 + Build.ID.length()%10 + Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.SERIAL.length()%10;
            // The UUID's high bits come from the hash of that digit string and its low bits from
            // the serial's hash, so devices with equal field lengths and serial get the same
            // value.
            UUID uuid = new UUID(dev.hashCode(), Build.SERIAL.hashCode());
            id=uuid.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context){
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
        return androidId;
    }
}
