/*
 * Decrypts hex-encoded AES/CBC/PKCS5Padding ciphertext into UTF-8 text, using one of two key/IV
 * pairs read from AppSettings static fields at call time. Each public method turns hex into bytes,
 * builds a 16-byte key and IV by padding or cutting the configured strings, runs the cipher and
 * decodes the result. Failures are printed and become a null return, not a thrown exception. The
 * class keeps no state of its own beyond those settings.
 */
package com.owen.player.parse;

import com.owen.player.settings.AppSettings;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密工具。两套密钥与向量取自 AppSettings 的静态字段。
 */
public class AesUtil {

    /**
     * Runs one decrypt pass. Any exception, such as null input or a padding error from a
     * mismatched key, is printed and returns null, so callers only need a null check.
     */
    private static byte[] aesDecrypt(byte[] encrypted, String key, String iv) {
        try {
            SecretKeySpec keySpec = makeKey(key);
            IvParameterSpec ivSpec = makeIv(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts with the primary key pair. Blank or non-hex input leaves bytes null, which
     * aesDecrypt turns into a null result.
     */
    public static String decryptPrimary(String vString) {
        byte bytes[] = null;
        try {
            bytes = hexToBytes(vString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The AppSettings fields are read on every call, so they must be assigned before the first
        // decrypt.
        byte[] dec = aesDecrypt(bytes, AppSettings.aesKey, AppSettings.aesIv);
        if (dec == null) {
            return null;
        }

        String enterStr = null;
        try {
            enterStr = new String(dec, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enterStr;
    }

    /**
     * Same flow as decryptPrimary, but with the backup key pair.
     */
    public static String decryptBackup(String vString) {
        byte bytes[] = null;
        try {
            bytes = hexToBytes(vString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] dec = aesDecrypt(bytes, AppSettings.backupAesKey, AppSettings.backupAesIv);
        if (dec == null) {
            return null;
        }

        String enterStr = null;
        try {
            enterStr = new String(dec, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enterStr;
    }

    /**
     * Always yields 16 characters. The loop appends the key once, then appends "0" until the
     * length reaches 16, and longer keys are cut. For example, "abc" becomes "abc0000000000000",
     * and a 20-character key keeps only its first 16.
     */
    private static SecretKeySpec makeKey(String aesKey) {
        if (aesKey == null) {
            aesKey = "";
        }

        StringBuffer keys = new StringBuffer(16);
        do {
            keys.append(aesKey);
            // Every pass after the first pads with a single '0'.
            aesKey = "0";
        } while (keys.length() < 16);

        if (keys.length() > 16) {
            keys.setLength(16);
        }

        byte[] b = null;
        try {
            b = keys.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SecretKeySpec skeySpec = new SecretKeySpec(b, "AES");

        return skeySpec;
    }

    /**
     * Returns null for null or whitespace-only input. Odd lengths get a leading '0', so "ABC" is
     * read as "0ABC" and gives {0x0A, 0xBC}. Lowercase is accepted through toUpperCase, and any
     * other character makes hexDigit throw.
     */
    private static byte[] hexToBytes(String vString) {
        if (isBlank(vString)) return null;

        int vLength = vString.length();
        if (vLength % 2 != 0) {
            vString = "0" + vString;
            vLength = vString.length();
        }

        char vCharArray[] = vString.toUpperCase().toCharArray();
        byte vBArray[] = new byte[vLength >> 1];
        for (int i = 0, j = 0; j < vLength; i += 1, j += 2) {
            // The first digit becomes the high nibble and the second the low nibble. For example,
            // "7F" gives (7 << 4) | 15 = 127.
            vBArray[i] = (byte)((hexDigit(vCharArray[j]) << 4) | hexDigit(vCharArray[j + 1]));
        }
        return vBArray;
    }

    /**
     * Maps only '0'-'9' and 'A'-'F', which is why the caller upper-cases the input first.
     */
    private static int hexDigit(char v) {
        if ((v >= '0') && (v <= '9')) return (v - '0');
        if ((v >= 'A') && (v <= 'F')) return (v - 'A' + 10);
        throw new IllegalArgumentException();
    }

    /**
     * True for null, for empty, and for strings made only of whitespace.
     */
    private static boolean isBlank(String value) {
        if (value == null) return true;
        int vLength = value.length();
        for (int i = 0; i < vLength;) {
            if (!Character.isWhitespace(value.charAt(i))) return false;
            i += 1;
        }

        return true;
    }

    /**
     * Uses the same pad-or-cut rule as makeKey, because AES/CBC needs a 16-byte IV.
     */
    private static IvParameterSpec makeIv(String aesIv) {
        if (aesIv == null) {
            aesIv = "";
        }

        StringBuffer iv = new StringBuffer(16);
        do {
            iv.append(aesIv);
            aesIv = "0";
        } while (iv.length() < 16);

        if (iv.length() > 16) {
            iv.setLength(16);
        }

        byte[] b = null;
        try {
            b = iv.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new IvParameterSpec(b);
    }
}
