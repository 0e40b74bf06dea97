/*
 * Contract for address resolvers: canParse selects by tag and parse type, and parse reports
 * through onSuccess or onFailure.
 */
package com.owen.player.parse;

import com.owen.player.info.VideoVo;

import java.util.Map;

public interface Parser {
    void parse(VideoVo video, Callback callback);

    boolean canParse(String tag, int parseType);

    interface Callback {
        void onSuccess(String url, Map<String, String> headers);

        void onFailure();
    }
}
