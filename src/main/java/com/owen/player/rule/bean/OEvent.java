package com.owen.player.rule.bean;

/**
 * Intermediate page URL found while sniffing, posted under "parse_result_oringver" so the detail
 * screen can offer it to other parse lines.
 */
public class OEvent {
    public String oUrl;

    public OEvent(String oUrl) {
        this.oUrl = oUrl;
    }
}
