/*
 * Builds string keys: encodes a source through StringEncoder, optionally with a count appended (so
 * "abc" and 2 encode "abc2"), or joins a video's origin tag, id and note URL with no separator.
 */
package com.owen.player.utils;

import com.owen.player.info.CommonVideoVo;

public class KeyUtils {
    public static String encodeString(String source) {
        return com.owen.player.StringEncoder.encode(source);
    }

    public static String encodeWithIndex(String source, int count) {
        return com.owen.player.StringEncoder.encode(source + count);
    }

    public static String buildCacheKey(CommonVideoVo info) {
        return info.getOriginTag() + info.getMovId() + info.getNoteUrl();
    }
}
