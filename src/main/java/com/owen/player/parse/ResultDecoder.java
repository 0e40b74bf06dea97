package com.owen.player.parse;

/**
 * Turns one entry of the URL check answer into its "name##url" text. The entries are hex AES
 * with the primary key (AppSettings.aesKey/aesIv); an entry that does not decrypt gives "".
 */
public class ResultDecoder {
    public static String decode(String entry) {
        String text = AesUtil.decryptPrimary(entry);
        return text == null ? "" : text;
    }
}
