// Stand-in for playerbase's AspectRatio (com.kk.taurus.playerbase.render): how a player scales
// its picture.
package com.kk.taurus.playerbase.render;

public enum AspectRatio {
    AspectRatio_16_9,
    AspectRatio_4_3,
    AspectRatio_MATCH_PARENT,
    AspectRatio_FILL_PARENT,
    AspectRatio_ORIGIN
}
