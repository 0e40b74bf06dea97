/*
 * Holds one parsed playback result, a URL with its play URL and request headers, plus a mutable
 * checked flag; its identity rests on the URL alone.
 */
package com.owen.player.utils;

import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

public class ParseResult {
    private String url;
    private Map<String, String> headers;
    private String playUrl;
    private boolean checked = false;

    public ParseResult(String url, String playUrl, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        this.playUrl = playUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setPosition(int position) {
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || ParseResult.class != obj.getClass()) return false;
        ParseResult other = (ParseResult) obj;
        // Only url takes part in equality, so results that differ only in playUrl, headers or
        // checked are equal; hashCode below uses the same single field, which keeps the two
        // consistent.
        return ObjectUtils.equals(this.url, other.url);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCodeMulti(url);
    }
}
