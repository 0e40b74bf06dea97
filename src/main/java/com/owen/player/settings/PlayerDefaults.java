/*
 * Public, mutable static default strings for sort order and episode range.
 */
package com.owen.player.settings;

public class PlayerDefaults {
    public static String defaultSort = "U";
    public static String episodeRange = "0,10";
}
