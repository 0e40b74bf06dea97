package com.file.function.util;

import com.owen.player.utils.DisplayUtil;

/**
 * The player layer's DisplayUtil under the name the app's screens call: dp2px and dpToPx convert
 * dp to pixels with the screen density, rounded to the nearest pixel.
 */
public class DensityUtils extends DisplayUtil {
}
