/*
 * Maps 385 drawable names to fixed int identifiers, each a public static final constant, and holds
 * nothing else: no methods, no mutable state, and no way to create an instance. A caller reads a
 * field and passes the int on, for example to Android calls such as Resources.getDrawable or
 * View.setBackgroundResource, which take a drawable resource id; nothing in this class resolves or
 * checks the number. Every value shares the high half 0x7f08 and the values rise strictly from
 * 0x7f080006 to 0x7f080225 in the order the fields are listed, so no two fields hold the same
 * number. That span covers 544 values, and 159 of them have no field here, so ids cannot be
 * reached by counting from a neighbour.
 */
package com.owen.player;

/**
 * Final together with the private constructor at the bottom, so the type can be neither extended
 * nor instantiated; every access goes through the class name, as in R$drawable.lb_ic_play, and
 * reading a field needs no setup or call order.
 */
public final class R$drawable {
  /**
   * Each initializer is an int literal, which makes every field a compile-time constant: javac
   * copies the number into any class that reads it instead of reading the field at run time.
   * Changing a value here therefore has no effect on already compiled callers until they are
   * recompiled too. Being constants with distinct values also lets these fields serve as case
   * labels in one switch without a duplicate-label error.
   */
  public static final int _xpopup_round3_bg = 0x7f080006;

  public static final int _xpopup_round3_dark_bg = 0x7f080007;

  public static final int _xpopup_shadow = 0x7f080008;

  /**
   * The abc_ names run from 0x7f080009 to 0x7f08005e with no value skipped: 0x5e minus 0x09 is
   * 0x55, which is 85, plus one gives the 86 constants in this run. They continue straight on from
   * 0x7f080008 above.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;

  public static final int abc_action_bar_item_background_material = 0x7f08000a;

  public static final int abc_btn_borderless_material = 0x7f08000b;

  public static final int abc_btn_check_material = 0x7f08000c;

  public static final int abc_btn_check_material_anim = 0x7f08000d;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;

  public static final int abc_btn_colored_material = 0x7f080010;

  public static final int abc_btn_default_mtrl_shape = 0x7f080011;

  public static final int abc_btn_radio_material = 0x7f080012;

  public static final int abc_btn_radio_material_anim = 0x7f080013;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;

  public static final int abc_cab_background_internal_bg = 0x7f080018;

  public static final int abc_cab_background_top_material = 0x7f080019;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;

  public static final int abc_control_background_material = 0x7f08001b;

  public static final int abc_dialog_material_background = 0x7f08001c;

  public static final int abc_edit_text_material = 0x7f08001d;

  public static final int abc_ic_ab_back_material = 0x7f08001e;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;

  /**
   * Within a run without gaps each value is its neighbour's plus one, so 0x7f08001f here is
   * followed by 0x7f080020; that step holds only inside a run and fails across the gaps noted
   * further down.
   */
  public static final int abc_ic_clear_material = 0x7f080020;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;

  public static final int abc_ic_go_search_api_material = 0x7f080022;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;

  public static final int abc_ic_menu_overflow_material = 0x7f080025;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;

  public static final int abc_ic_search_api_material = 0x7f080029;

  public static final int abc_ic_star_black_16dp = 0x7f08002a;

  public static final int abc_ic_star_black_36dp = 0x7f08002b;

  public static final int abc_ic_star_black_48dp = 0x7f08002c;

  public static final int abc_ic_star_half_black_16dp = 0x7f08002d;

  public static final int abc_ic_star_half_black_36dp = 0x7f08002e;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002f;

  public static final int abc_ic_voice_search_api_material = 0x7f080030;

  public static final int abc_item_background_holo_dark = 0x7f080031;

  public static final int abc_item_background_holo_light = 0x7f080032;

  public static final int abc_list_divider_material = 0x7f080033;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080034;

  public static final int abc_list_focused_holo = 0x7f080035;

  public static final int abc_list_longpressed_holo = 0x7f080036;

  public static final int abc_list_pressed_holo_dark = 0x7f080037;

  public static final int abc_list_pressed_holo_light = 0x7f080038;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080039;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003a;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08003b;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003c;

  public static final int abc_list_selector_holo_dark = 0x7f08003d;

  public static final int abc_list_selector_holo_light = 0x7f08003e;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003f;

  public static final int abc_popup_background_mtrl_mult = 0x7f080040;

  public static final int abc_ratingbar_indicator_material = 0x7f080041;

  public static final int abc_ratingbar_material = 0x7f080042;

  public static final int abc_ratingbar_small_material = 0x7f080043;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080044;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080045;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080046;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080047;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080048;

  public static final int abc_seekbar_thumb_material = 0x7f080049;

  public static final int abc_seekbar_tick_mark_material = 0x7f08004a;

  public static final int abc_seekbar_track_material = 0x7f08004b;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004c;

  public static final int abc_spinner_textfield_background_material = 0x7f08004d;

  public static final int abc_switch_thumb_material = 0x7f08004e;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004f;

  public static final int abc_tab_indicator_material = 0x7f080050;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080051;

  public static final int abc_text_cursor_material = 0x7f080052;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080053;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080054;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080055;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080056;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080057;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080058;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005b;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005c;

  public static final int abc_textfield_search_material = 0x7f08005d;

  /**
   * Last abc_ entry at 0x7f08005e; the two avd_ entries below take 0x5f and 0x60 with no gap,
   * ending the first unbroken block that began at 0x7f080006.
   */
  public static final int abc_vector_test = 0x7f08005e;

  public static final int avd_hide_password = 0x7f08005f;

  public static final int avd_show_password = 0x7f080060;

  /**
   * First gap in the table: the previous value is 0x7f080060 and this one is 0x7f080074, a
   * difference of 0x14, which is 20, so the 19 values 0x61 through 0x73 belong to no field here. A
   * loop that stepped through ids one by one would land on those numbers without a matching name.
   */
  public static final int bt_shape_focus = 0x7f080074;

  public static final int bt_shape_focus_ed = 0x7f080075;

  public static final int bt_shape_focus_solid = 0x7f080076;

  public static final int bt_shape_selector = 0x7f080077;

  public static final int bt_shape_unfocus = 0x7f080078;

  public static final int bt_shape_unfocus_solid = 0x7f080079;

  public static final int bt_solid_selector = 0x7f08007a;

  public static final int bt_up_unfocus = 0x7f08007b;

  /**
   * Ends the nine bt_ entries, 0x74 through 0x7c; the btn_ entries below resume at 0x7d with no
   * value skipped, because the names share the prefix bt and sort in character order.
   */
  public static final int bt_upgrade_selector = 0x7f08007c;

  /**
   * The eight btn_ entries cover 0x7d through 0x84 without a break, and this run closes the second
   * unbroken block of the table.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08007d;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007e;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08007f;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080080;

  public static final int btn_radio_off_mtrl = 0x7f080081;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080082;

  public static final int btn_radio_on_mtrl = 0x7f080083;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080084;

  /**
   * Largest gap in the first half: from 0x7f080084 to 0x7f0800ad is 0x29, which is 41, leaving the
   * 40 values 0x85 through 0xac without a field. The six design_ entries then run unbroken to
   * 0xb2.
   */
  public static final int design_bottom_navigation_item_background = 0x7f0800ad;

  public static final int design_fab_background = 0x7f0800ae;

  public static final int design_ic_visibility = 0x7f0800af;

  public static final int design_ic_visibility_off = 0x7f0800b0;

  public static final int design_password_eye = 0x7f0800b1;

  public static final int design_snackbar_background = 0x7f0800b2;

  /**
   * 0x7f0800b5 skips 0xb3 and 0xb4 after the last design_ entry at 0xb2.
   */
  public static final int favor_selector = 0x7f0800b5;

  /**
   * The gdt_ entries run from 0x7f0800b6 to 0x7f0800d0 without a break: 0xd0 minus 0xb6 is 0x1a,
   * which is 26, plus one gives 27 constants, matching the 27 fields listed.
   */
  public static final int gdt_ic_back = 0x7f0800b6;

  public static final int gdt_ic_browse = 0x7f0800b7;

  public static final int gdt_ic_download = 0x7f0800b8;

  public static final int gdt_ic_enter_fullscreen = 0x7f0800b9;

  public static final int gdt_ic_exit_fullscreen = 0x7f0800ba;

  public static final int gdt_ic_express_back_to_port = 0x7f0800bb;

  public static final int gdt_ic_express_close = 0x7f0800bc;

  public static final int gdt_ic_express_enter_fullscreen = 0x7f0800bd;

  public static final int gdt_ic_express_pause = 0x7f0800be;

  public static final int gdt_ic_express_play = 0x7f0800bf;

  public static final int gdt_ic_express_volume_off = 0x7f0800c0;

  public static final int gdt_ic_express_volume_on = 0x7f0800c1;

  public static final int gdt_ic_gesture_arrow_down = 0x7f0800c2;

  public static final int gdt_ic_gesture_arrow_right = 0x7f0800c3;

  public static final int gdt_ic_gesture_hand = 0x7f0800c4;

  public static final int gdt_ic_native_back = 0x7f0800c5;

  public static final int gdt_ic_native_download = 0x7f0800c6;

  public static final int gdt_ic_native_volume_off = 0x7f0800c7;

  public static final int gdt_ic_native_volume_on = 0x7f0800c8;

  public static final int gdt_ic_pause = 0x7f0800c9;

  public static final int gdt_ic_play = 0x7f0800ca;

  public static final int gdt_ic_progress_thumb_normal = 0x7f0800cb;

  public static final int gdt_ic_replay = 0x7f0800cc;

  public static final int gdt_ic_seekbar_background = 0x7f0800cd;

  public static final int gdt_ic_seekbar_progress = 0x7f0800ce;

  public static final int gdt_ic_volume_off = 0x7f0800cf;

  public static final int gdt_ic_volume_on = 0x7f0800d0;

  /**
   * The ic_ entries are scattered rather than contiguous: 0xda, 0xde, 0xe5, 0xe6, 0xea to 0xed,
   * 0xf2, 0xf6 and 0xf7. Nine values are skipped before this one (0xd1 to 0xd9), and three, six,
   * three, four and three more fall between the later entries.
   */
  public static final int ic_arrow_down_24dp = 0x7f0800da;

  public static final int ic_favorite_black_24dp = 0x7f0800de;

  /**
   * The pause and play ids differ by exactly one (0x7f0800e5 and 0x7f0800e6), but nothing in this
   * class ties them together; each is an independent constant and must be read by name.
   */
  public static final int ic_icon_pause = 0x7f0800e5;

  public static final int ic_icon_play = 0x7f0800e6;

  public static final int ic_mtrl_checked_circle = 0x7f0800ea;

  public static final int ic_mtrl_chip_checked_black = 0x7f0800eb;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0800ec;

  public static final int ic_mtrl_chip_close_circle = 0x7f0800ed;

  /**
   * 0x7f0800f2 follows 0x7f0800ed, leaving the four values 0xee through 0xf1 without a field.
   */
  public static final int ic_qiehuan = 0x7f0800f2;

  public static final int ic_subject_black_24dp = 0x7f0800f6;

  public static final int ic_unfavor = 0x7f0800f7;

  /**
   * Jumps from 0x7f0800f7 to 0x7f08011a, a difference of 0x23, which is 35, so 34 values have no
   * field. The lb_ entries then run unbroken up to 0x7f08014b: 0x14b minus 0x11a is 0x31, which is
   * 49, plus one gives 50 constants.
   */
  public static final int lb_action_bg = 0x7f08011a;

  public static final int lb_action_bg_focused = 0x7f08011b;

  public static final int lb_background = 0x7f08011c;

  public static final int lb_card_foreground = 0x7f08011d;

  public static final int lb_card_shadow_focused = 0x7f08011e;

  public static final int lb_card_shadow_normal = 0x7f08011f;

  public static final int lb_control_button_primary = 0x7f080120;

  public static final int lb_control_button_secondary = 0x7f080121;

  public static final int lb_headers_right_fading = 0x7f080122;

  public static final int lb_ic_actions_right_arrow = 0x7f080123;

  public static final int lb_ic_cc = 0x7f080124;

  public static final int lb_ic_fast_forward = 0x7f080125;

  public static final int lb_ic_fast_rewind = 0x7f080126;

  public static final int lb_ic_guidedactions_item_chevron = 0x7f080127;

  public static final int lb_ic_hq = 0x7f080128;

  public static final int lb_ic_in_app_search = 0x7f080129;

  public static final int lb_ic_loop = 0x7f08012a;

  public static final int lb_ic_loop_one = 0x7f08012b;

  public static final int lb_ic_more = 0x7f08012c;

  public static final int lb_ic_nav_arrow = 0x7f08012d;

  public static final int lb_ic_pause = 0x7f08012e;

  public static final int lb_ic_pip = 0x7f08012f;

  public static final int lb_ic_play = 0x7f080130;

  public static final int lb_ic_play_fit = 0x7f080131;

  public static final int lb_ic_playback_loop = 0x7f080132;

  public static final int lb_ic_replay = 0x7f080133;

  /**
   * Values keep rising by one through the lb_ run, here 0x7f080134, even where names such as this
   * one differ in kind from their neighbours; position in the list, not meaning, sets the number.
   */
  public static final int lb_ic_sad_cloud = 0x7f080134;

  public static final int lb_ic_search_mic = 0x7f080135;

  public static final int lb_ic_search_mic_out = 0x7f080136;

  public static final int lb_ic_shuffle = 0x7f080137;

  public static final int lb_ic_skip_next = 0x7f080138;

  public static final int lb_ic_skip_previous = 0x7f080139;

  public static final int lb_ic_stop = 0x7f08013a;

  public static final int lb_ic_thumb_down = 0x7f08013b;

  public static final int lb_ic_thumb_down_outline = 0x7f08013c;

  public static final int lb_ic_thumb_up = 0x7f08013d;

  public static final int lb_ic_thumb_up_outline = 0x7f08013e;

  public static final int lb_in_app_search_bg = 0x7f08013f;

  public static final int lb_in_app_search_shadow_focused = 0x7f080140;

  public static final int lb_in_app_search_shadow_normal = 0x7f080141;

  public static final int lb_onboarding_start_button_background = 0x7f080142;

  public static final int lb_playback_now_playing_bar = 0x7f080143;

  public static final int lb_playback_progress_bar = 0x7f080144;

  public static final int lb_search_orb = 0x7f080145;

  public static final int lb_selectable_item_rounded_rect = 0x7f080146;

  public static final int lb_speech_orb = 0x7f080147;

  public static final int lb_text_dot_one = 0x7f080148;

  public static final int lb_text_dot_one_small = 0x7f080149;

  public static final int lb_text_dot_two = 0x7f08014a;

  public static final int lb_text_dot_two_small = 0x7f08014b;

  /**
   * Starts at 0x7f080150 after the last lb_ value 0x7f08014b, so 0x14c through 0x14f are skipped;
   * the seven material_ entries then run unbroken to 0x156.
   */
  public static final int material_ic_calendar_black_24dp = 0x7f080150;

  public static final int material_ic_clear_black_24dp = 0x7f080151;

  public static final int material_ic_edit_black_24dp = 0x7f080152;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080153;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080154;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080155;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080156;

  /**
   * 0x7f080158 skips 0x157; the mtrl_ entries run from here to 0x160, and navigation_empty_icon
   * follows at 0x161 without a gap.
   */
  public static final int mtrl_dialog_background = 0x7f080158;

  public static final int mtrl_dropdown_arrow = 0x7f080159;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08015a;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08015b;

  public static final int mtrl_ic_cancel = 0x7f08015c;

  public static final int mtrl_ic_error = 0x7f08015d;

  public static final int mtrl_popupmenu_background = 0x7f08015e;

  public static final int mtrl_popupmenu_background_dark = 0x7f08015f;

  public static final int mtrl_tabs_default_indicator = 0x7f080160;

  public static final int navigation_empty_icon = 0x7f080161;

  /**
   * 0x7f080163 skips 0x162. The eleven notification_ entries run unbroken to 0x16d, and
   * notify_panel_notification_icon_bg continues at 0x16e.
   */
  public static final int notification_action_background = 0x7f080163;

  public static final int notification_bg = 0x7f080164;

  public static final int notification_bg_low = 0x7f080165;

  public static final int notification_bg_low_normal = 0x7f080166;

  public static final int notification_bg_low_pressed = 0x7f080167;

  public static final int notification_bg_normal = 0x7f080168;

  public static final int notification_bg_normal_pressed = 0x7f080169;

  public static final int notification_icon_background = 0x7f08016a;

  public static final int notification_template_icon_bg = 0x7f08016b;

  public static final int notification_template_icon_low_bg = 0x7f08016c;

  public static final int notification_tile_bg = 0x7f08016d;

  public static final int notify_panel_notification_icon_bg = 0x7f08016e;

  /**
   * 0x7f080170 skips 0x16f; from here the values climb by one through the player_ entries,
   * preference_list_divider_material and preview_bg, up to 0x17d.
   */
  public static final int play_control_shape = 0x7f080170;

  /**
   * First of the eleven player_ entries, 0x171 through 0x17b, with no value skipped inside the
   * run.
   */
  public static final int player_sdk_play_hor = 0x7f080171;

  public static final int player_selector_btn_bg = 0x7f080172;

  public static final int player_selector_play_state = 0x7f080173;

  public static final int player_selector_seek_bar_thumb = 0x7f080174;

  public static final int player_shape_controller_bottom_gradient = 0x7f080175;

  public static final int player_shape_controller_top_gradient = 0x7f080176;

  public static final int player_shape_live_controller_bottom_gradient = 0x7f080177;

  public static final int player_shape_next = 0x7f080178;

  public static final int player_shape_replay = 0x7f080179;

  public static final int player_style_video_player_video_bottom_seekbar = 0x7f08017a;

  public static final int player_style_video_player_video_seekbar = 0x7f08017b;

  public static final int preference_list_divider_material = 0x7f08017c;

  public static final int preview_bg = 0x7f08017d;

  /**
   * Gap of ten: after preview_bg at 0x7f08017d the next value is 0x7f080188, so 0x17e through
   * 0x187 have no field. The following entry then skips one more value, 0x189.
   */
  public static final int selector_item_text_color = 0x7f080188;

  public static final int selector_uptext_color = 0x7f08018a;

  /**
   * 0x7f08019c follows 0x7f08018a, a difference of 0x12, which is 18, leaving 17 values without a
   * field, the last gap larger than ten in the table.
   */
  public static final int test_custom_background = 0x7f08019c;

  /**
   * Skips 0x19d; the two tooltip_ entries take 0x19e and 0x19f, and the tt_ run below starts at
   * 0x1a0 with no gap.
   */
  public static final int tooltip_frame_dark = 0x7f08019e;

  public static final int tooltip_frame_light = 0x7f08019f;

  /**
   * Longest unbroken run in the class: the tt_ entries go from 0x7f0801a0 to 0x7f08021a, and 0x21a
   * minus 0x1a0 is 0x7a, which is 122, plus one gives 123 constants, matching the fields listed
   * through tt_white_lefterbackicon_titlebar_press.
   */
  public static final int tt_ad_backup_bk = 0x7f0801a0;

  public static final int tt_ad_backup_bk2 = 0x7f0801a1;

  public static final int tt_ad_cover_btn_begin_bg = 0x7f0801a2;

  public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f0801a3;

  public static final int tt_ad_download_progress_bar_horizontal = 0x7f0801a4;

  public static final int tt_ad_logo = 0x7f0801a5;

  public static final int tt_ad_logo_background = 0x7f0801a6;

  public static final int tt_ad_logo_reward_full = 0x7f0801a7;

  public static final int tt_ad_logo_small = 0x7f0801a8;

  public static final int tt_ad_logo_small_rectangle = 0x7f0801a9;

  public static final int tt_ad_skip_btn_bg = 0x7f0801aa;

  public static final int tt_app_detail_back_btn = 0x7f0801ab;

  public static final int tt_app_detail_bg = 0x7f0801ac;

  public static final int tt_app_detail_black = 0x7f0801ad;

  public static final int tt_app_detail_info = 0x7f0801ae;

  public static final int tt_appdownloader_action_bg = 0x7f0801af;

  public static final int tt_appdownloader_action_new_bg = 0x7f0801b0;

  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0801b1;

  public static final int tt_appdownloader_detail_download_success_bg = 0x7f0801b2;

  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0801b3;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0801b4;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0801b5;

  public static final int tt_back_video = 0x7f0801b6;

  public static final int tt_backup_btn_1 = 0x7f0801b7;

  public static final int tt_backup_btn_2 = 0x7f0801b8;

  public static final int tt_browser_download_selector = 0x7f0801b9;

  public static final int tt_browser_progress_style = 0x7f0801ba;

  public static final int tt_circle_solid_mian = 0x7f0801bb;

  public static final int tt_close_move_detail = 0x7f0801bc;

  public static final int tt_close_move_details_normal = 0x7f0801bd;

  public static final int tt_close_move_details_pressed = 0x7f0801be;

  public static final int tt_comment_tv = 0x7f0801bf;

  public static final int tt_common_download_bg = 0x7f0801c0;

  public static final int tt_common_download_btn_bg = 0x7f0801c1;

  public static final int tt_custom_dialog_bg = 0x7f0801c2;

  public static final int tt_detail_video_btn_bg = 0x7f0801c3;

  /**
   * Names inside the run are ordered by plain character comparison, so tt_dislike_bottom_seletor
   * (0x1c4) precedes tt_dislike_cancle_bg_selector (0x1c5) because 'b' sorts before 'c';
   * references must use each identifier exactly as declared.
   */
  public static final int tt_dislike_bottom_seletor = 0x7f0801c4;

  public static final int tt_dislike_cancle_bg_selector = 0x7f0801c5;

  public static final int tt_dislike_dialog_bg = 0x7f0801c6;

  public static final int tt_dislike_flowlayout_tv_bg = 0x7f0801c7;

  public static final int tt_dislike_icon = 0x7f0801c8;

  public static final int tt_dislike_icon2 = 0x7f0801c9;

  public static final int tt_dislike_middle_seletor = 0x7f0801ca;

  public static final int tt_dislike_son_tag = 0x7f0801cb;

  public static final int tt_dislike_top_bg = 0x7f0801cc;

  public static final int tt_dislike_top_seletor = 0x7f0801cd;

  public static final int tt_download_btn_bg = 0x7f0801ce;

  public static final int tt_download_corner_bg = 0x7f0801cf;

  public static final int tt_download_dialog_btn_bg = 0x7f0801d0;

  public static final int tt_draw_back_bg = 0x7f0801d1;

  public static final int tt_enlarge_video = 0x7f0801d2;

  public static final int tt_forward_video = 0x7f0801d3;

  public static final int tt_install_bk = 0x7f0801d4;

  public static final int tt_install_btn_bk = 0x7f0801d5;

  public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f0801d6;

  public static final int tt_leftbackicon_selector = 0x7f0801d7;

  public static final int tt_leftbackicon_selector_for_dark = 0x7f0801d8;

  public static final int tt_lefterbackicon_titlebar = 0x7f0801d9;

  public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f0801da;

  public static final int tt_lefterbackicon_titlebar_press = 0x7f0801db;

  public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f0801dc;

  public static final int tt_mute = 0x7f0801dd;

  public static final int tt_mute_btn_bg = 0x7f0801de;

  public static final int tt_new_pause_video = 0x7f0801df;

  public static final int tt_new_pause_video_press = 0x7f0801e0;

  public static final int tt_new_play_video = 0x7f0801e1;

  public static final int tt_normalscreen_loading = 0x7f0801e2;

  public static final int tt_open_app_detail_download_btn_bg = 0x7f0801e3;

  public static final int tt_open_app_detail_list_item = 0x7f0801e4;

  public static final int tt_play_movebar_textpage = 0x7f0801e5;

  public static final int tt_playable_btn_bk = 0x7f0801e6;

  public static final int tt_playable_l_logo = 0x7f0801e7;

  public static final int tt_playable_progress_style = 0x7f0801e8;

  public static final int tt_refreshing_video_textpage = 0x7f0801e9;

  public static final int tt_refreshing_video_textpage_normal = 0x7f0801ea;

  public static final int tt_refreshing_video_textpage_pressed = 0x7f0801eb;

  public static final int tt_reward_countdown_bg = 0x7f0801ec;

  public static final int tt_reward_dislike_icon = 0x7f0801ed;

  public static final int tt_reward_full_new_bar_bg = 0x7f0801ee;

  public static final int tt_reward_full_new_bar_btn_bg = 0x7f0801ef;

  public static final int tt_reward_full_video_backup_btn_bg = 0x7f0801f0;

  public static final int tt_reward_video_download_btn_bg = 0x7f0801f1;

  public static final int tt_right_arrow = 0x7f0801f2;

  /**
   * Seven tt_seek_ entries sit together at 0x1f3 through 0x1f9, since names sharing a prefix sort
   * next to one another and the values follow that order.
   */
  public static final int tt_seek_progress = 0x7f0801f3;

  public static final int tt_seek_thumb = 0x7f0801f4;

  public static final int tt_seek_thumb_fullscreen = 0x7f0801f5;

  public static final int tt_seek_thumb_fullscreen_press = 0x7f0801f6;

  public static final int tt_seek_thumb_fullscreen_selector = 0x7f0801f7;

  public static final int tt_seek_thumb_normal = 0x7f0801f8;

  public static final int tt_seek_thumb_press = 0x7f0801f9;

  public static final int tt_shadow_btn_back = 0x7f0801fa;

  public static final int tt_shadow_btn_back_withoutnight = 0x7f0801fb;

  public static final int tt_shadow_fullscreen_top = 0x7f0801fc;

  public static final int tt_shadow_lefterback_titlebar = 0x7f0801fd;

  public static final int tt_shadow_lefterback_titlebar_press = 0x7f0801fe;

  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f0801ff;

  public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f080200;

  public static final int tt_shrink_fullscreen = 0x7f080201;

  public static final int tt_shrink_video = 0x7f080202;

  public static final int tt_skip_text_bg = 0x7f080203;

  public static final int tt_splash_ad_logo = 0x7f080204;

  public static final int tt_splash_click_bar_go = 0x7f080205;

  public static final int tt_splash_click_bar_style = 0x7f080206;

  public static final int tt_splash_mute = 0x7f080207;

  public static final int tt_splash_unmute = 0x7f080208;

  public static final int tt_star_empty_bg = 0x7f080209;

  public static final int tt_star_full_bg = 0x7f08020a;

  public static final int tt_stop_movebar_textpage = 0x7f08020b;

  public static final int tt_suggestion_logo = 0x7f08020c;

  /**
   * The six tt_titlebar_close entries take 0x20d through 0x212 consecutively; each is still a
   * separate constant with no relation enforced between them.
   */
  public static final int tt_titlebar_close_drawable = 0x7f08020d;

  public static final int tt_titlebar_close_for_dark = 0x7f08020e;

  public static final int tt_titlebar_close_press = 0x7f08020f;

  public static final int tt_titlebar_close_press_for_dark = 0x7f080210;

  public static final int tt_titlebar_close_seletor = 0x7f080211;

  public static final int tt_titlebar_close_seletor_for_dark = 0x7f080212;

  public static final int tt_unmute = 0x7f080213;

  public static final int tt_video_black_desc_gradient = 0x7f080214;

  public static final int tt_video_close_drawable = 0x7f080215;

  public static final int tt_video_loading_progress_bar = 0x7f080216;

  public static final int tt_video_progress_drawable = 0x7f080217;

  public static final int tt_video_traffic_continue_play_bg = 0x7f080218;

  public static final int tt_white_lefterbackicon_titlebar = 0x7f080219;

  public static final int tt_white_lefterbackicon_titlebar_press = 0x7f08021a;

  /**
   * The eleven ttdownloader_ entries continue straight on from the tt_ run at 0x21b, because "tt_"
   * sorts before "ttd" ('_' is 95, 'd' is 100).
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f08021b;

  public static final int ttdownloader_bg_appinfo_dialog = 0x7f08021c;

  public static final int ttdownloader_bg_button_blue_corner = 0x7f08021d;

  public static final int ttdownloader_bg_kllk_btn1 = 0x7f08021e;

  public static final int ttdownloader_bg_kllk_btn2 = 0x7f08021f;

  public static final int ttdownloader_bg_transparent = 0x7f080220;

  public static final int ttdownloader_bg_white_corner = 0x7f080221;

  public static final int ttdownloader_dash_line = 0x7f080222;

  public static final int ttdownloader_icon_back_arrow = 0x7f080223;

  public static final int ttdownloader_icon_download = 0x7f080224;

  /**
   * Highest value in the class, 0x7f080225. Across all 385 fields, from 0x7f080006 up to here, the
   * span holds 544 values, and the 159 gaps counted above account for the difference.
   */
  public static final int ttdownloader_icon_yes = 0x7f080225;

  /**
   * An empty private constructor stops the compiler from adding a public default one, so new
   * R$drawable() compiles only inside this class, and no code here calls it.
   */
  private R$drawable() {
  }
}
