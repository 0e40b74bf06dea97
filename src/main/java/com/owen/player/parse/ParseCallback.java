/*
 * Sniffer results: candidate page URLs through onVideoUrl, playable addresses through onUrlParsed.
 */
package com.owen.player.parse;

import java.util.Map;

public interface ParseCallback {
    void onVideoUrl(String url);

    void onUrlParsed(String videoUrl, String filepath, Map<String, String> additionalHeaders);
}
