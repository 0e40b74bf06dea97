/*
 * Declares the mipmap resource IDs as int constants, for use where Android expects an image
 * resource ID. There are sixteen values, rising by one from 2131689472 in ascending name order.
 * The private constructor allows no instances.
 */
package com.file.function;

public final class R$mipmap {
    private R$mipmap() {}

    public static final int banner = 2131689472;

    public static final int icon = 2131689473;

    public static final int player_ic_brightness_white = 2131689474;

    public static final int player_ic_video_player_btn_pause = 2131689475;

    public static final int player_ic_video_player_btn_play = 2131689476;

    public static final int player_ic_volume_off_white = 2131689477;

    public static final int player_ic_volume_up_white = 2131689478;

    public static final int player_icon_arrow_right = 2131689479;

    public static final int player_icon_back_white = 2131689480;

    public static final int player_icon_close = 2131689481;

    public static final int player_icon_exit_full_screen = 2131689482;

    public static final int player_icon_full_screen = 2131689483;

    public static final int player_icon_player_back = 2131689484;

    public static final int player_icon_start_play = 2131689485;

    public static final int player_seek_bar_progress = 2131689486;

    /**
     * This is the highest value. 2131689487 minus 2131689472 is 15, matching the sixteen
     * constants.
     */
    public static final int player_seek_bar_progress_default = 2131689487;
}
