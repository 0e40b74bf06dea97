/*
 * Declines every video: canParse always returns false and parse does nothing; siteName holds a
 * fixed name string.
 */
package com.owen.player.parse;

import com.owen.player.info.VideoVo;

public class VideoSiteParser implements Parser {

    public static String siteName = "滴哒影视";

    @Override
    public void parse(VideoVo vid, Parser.Callback callback) {

    }

    @Override
    public boolean canParse(String tag, int parseType) {
        return false;
    }
}
