/*
 * Decodes Base64 text either straight to a string or through a repeating-key XOR pass, and can
 * take the encoded text from a named JSON field before the XOR pass. Every entry point returns
 * null on empty input.
 */
package com.ss.android.socialbase.appdownloader.codec;

import download.util.DownloadDbUtils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class Base64Codec {
    public Base64Codec() {
    }

    public static String decodeBase64(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            byte[] result = Base64.decode(DownloadDbUtils.prepareBase64Input(content), Base64.DEFAULT);
            return new String(result);
        }
    }

    /**
     * Each decoded byte is XORed with the key character at the same position modulo the key
     * length; with a three-character key, bytes 0 to 4 use key positions 0, 1, 2, 0, 1.
     */
    public static String decodeXor(String content, String key) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(key)) {
            byte[] bytes1 = Base64.decode(DownloadDbUtils.prepareBase64Input(content), Base64.DEFAULT);
            int bytes1Length = bytes1.length;
            int keyLength = key.length();
            StringBuilder resultBuilder = new StringBuilder();
            int index = 0;

            // XOR each decoded byte with the key, repeating the key as needed
            for (int i = 0; i < bytes1Length; ++i) {
                if (index >= keyLength) {
                    index %= keyLength;
                }

                resultBuilder.append((char) (bytes1[i] ^ key.charAt(index)));
                ++index;
            }

            return resultBuilder.toString();
        } else {
            return null;
        }
    }

    public static String decodeJsonField(@NonNull JSONObject json, String name, String key) {
        // optString gives an empty string for a missing field, so decodeXor then returns null.
        String content = json.optString(name);
        return decodeXor(content, key);
    }
}
