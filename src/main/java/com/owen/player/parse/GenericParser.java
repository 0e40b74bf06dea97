package com.owen.player.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.owen.player.info.VideoVo;
import com.owen.player.settings.AppSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Parse type 1: the play URL is already a direct link. It is handed back as it is, with the
 * rule's play headers (a JSON object) and its User-Agent.
 */
public class GenericParser implements Parser {

    @Override
    public void parse(VideoVo video, Callback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(video.getPlayUrl())) {
            callback.onFailure();
            return;
        }
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(video.getPlayHeader())) {
            Map<String, String> playHeader = new Gson().fromJson(video.getPlayHeader(), AppSettings.mapType);
            if (playHeader != null) {
                headers.putAll(playHeader);
            }
        }
        if (!TextUtils.isEmpty(video.getUa())) {
            headers.put("User-Agent", video.getUa());
        }
        callback.onSuccess(video.getPlayUrl(), headers);
    }

    @Override
    public boolean canParse(String tag, int parseType) {
        return parseType == 1;
    }
}
