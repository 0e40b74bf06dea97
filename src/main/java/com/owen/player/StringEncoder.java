package com.owen.player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest used for storage keys (urlMd5, vodIdPro, vodId) and for the v_k value of the URL check:
 * lower-case hex MD5 of the UTF-8 text.
 */
public class StringEncoder {
    public static String encode(String source) {
        if (source == null) {
            source = "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
