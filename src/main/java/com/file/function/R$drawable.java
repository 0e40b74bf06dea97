/*
 * Holds 564 named int constants, one per drawable resource name, for code elsewhere to pass
 * wherever an Android resource ID is expected. No code runs here and no state is kept. Each value
 * uses the standard Android ID layout: package byte 0x7f, type byte 0x08 and a 16-bit entry index.
 * The entries run without gaps from 0x0006 to 0x0239, rising by one per field in the ASCII order
 * of the field names. Every field is a static final int set from a literal, so javac copies the
 * number into each class that reads it, and a changed value reaches callers only after they are
 * recompiled.
 */
package com.file.function;

/**
 * The class is final and its only constructor is private, so it works purely as a namespace for
 * the constants below. It cannot be subclassed, and nothing in it creates an instance. Reading a
 * field costs nothing at run time, because each reference compiles down to the literal itself.
 */
public final class R$drawable {
  /**
   * This is the lowest entry. 0x7f080006 splits into package 0x7f, type 0x08 and entry 0x0006,
   * which is 6. The name comes first because '_' (0x5F) sorts before every lowercase letter (0x61
   * and up) in ASCII, and the rising IDs follow that order.
   */
  public static final int _xpopup_round3_bg = 0x7f080006;

  /**
   * This name extends the previous one, and a string sorts right after its own prefix. Its entry
   * is therefore 0x0007, exactly one above _xpopup_round3_bg.
   */
  public static final int _xpopup_round3_dark_bg = 0x7f080007;

  public static final int _xpopup_shadow = 0x7f080008;

  /**
   * The abc_ names start here at entry 0x0009 and end at abc_vector_test with 0x005e. The run
   * covers 0x5e - 0x09 + 1 = 94 - 9 + 1 = 86 consecutive IDs, with no other prefix mixed in.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;

  /**
   * The values rise strictly, so all 564 are distinct. Code that compares them with == or uses
   * them as switch case labels can rely on that, and the static final literals qualify as
   * compile-time constants for case labels.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08000a;

  public static final int abc_btn_borderless_material = 0x7f08000b;

  public static final int abc_btn_check_material = 0x7f08000c;

  public static final int abc_btn_check_material_anim = 0x7f08000d;

  /**
   * Digit suffixes sort as characters, not as numbers. _000 comes before _015 because '0' (0x30)
   * is less than '1' (0x31), giving entries 0x000e and 0x000f.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;

  public static final int abc_btn_colored_material = 0x7f080010;

  public static final int abc_btn_default_mtrl_shape = 0x7f080011;

  public static final int abc_btn_radio_material = 0x7f080012;

  public static final int abc_btn_radio_material_anim = 0x7f080013;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;

  /**
   * The two suffixes first differ at the fourth digit, '0' against '1'. So _00001 takes 0x0016 and
   * _00012 takes 0x0017, regardless of their numeric size.
   */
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

  /**
   * The pair differs first at 'd' against 'l' after abc_item_background_holo_. That puts the dark
   * entry at 0x0031 and the light one at 0x0032.
   */
  public static final int abc_item_background_holo_dark = 0x7f080031;

  public static final int abc_item_background_holo_light = 0x7f080032;

  public static final int abc_list_divider_material = 0x7f080033;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080034;

  public static final int abc_list_focused_holo = 0x7f080035;

  public static final int abc_list_longpressed_holo = 0x7f080036;

  public static final int abc_list_pressed_holo_dark = 0x7f080037;

  public static final int abc_list_pressed_holo_light = 0x7f080038;

  /**
   * After the shared abc_list_selector_ prefix, 'b' sorts before 'd', which sorts before 'h'. The
   * background_transition pair therefore holds 0x0039 to 0x003a, the disabled pair 0x003b to
   * 0x003c, and the plain holo pair 0x003d to 0x003e.
   */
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

  public static final int abc_vector_test = 0x7f08005e;

  /**
   * This is the first entry past the abc_ run: 0x005f, or 95, one above abc_vector_test at 0x005e.
   * 'a' then 'v' outranks 'a' then 'b', so the avd_ names follow all abc_ names.
   */
  public static final int avd_hide_password = 0x7f08005f;

  public static final int avd_show_password = 0x7f080060;

  /**
   * back_to_top (0x0061) and back_top_top (0x0062) first differ at their eighth character. There
   * '_' (0x5F) sorts below 'p' (0x70), so the shorter word "to" wins the lower ID.
   */
  public static final int back_to_top = 0x7f080061;

  public static final int back_top_top = 0x7f080062;

  public static final int bg_app_focus = 0x7f080063;

  public static final int bg_app_no_focus = 0x7f080064;

  public static final int bg_app_selector = 0x7f080065;

  public static final int bg_danmu_arrow_left = 0x7f080066;

  public static final int bg_danmu_arrow_right = 0x7f080067;

  public static final int bg_danmu_pop = 0x7f080068;

  public static final int bg_danmu_pop_arrow = 0x7f080069;

  public static final int bg_danmu_pop_down = 0x7f08006a;

  public static final int bg_danmu_pop_up = 0x7f08006b;

  public static final int bg_danmu_pop_up_arrow = 0x7f08006c;

  public static final int bg_danmu_up_arrow_left = 0x7f08006d;

  public static final int bg_danmu_up_arrow_right = 0x7f08006e;

  public static final int bg_focus_border_radius3_no_solid = 0x7f08006f;

  public static final int bg_gradient_home = 0x7f080070;

  public static final int bg_new_danma_msg = 0x7f080071;

  public static final int bg_shape_app = 0x7f080072;

  public static final int bg_shape_default = 0x7f080073;

  public static final int bt_shape_focus = 0x7f080074;

  public static final int bt_shape_focus_ed = 0x7f080075;

  public static final int bt_shape_focus_solid = 0x7f080076;

  public static final int bt_shape_selector = 0x7f080077;

  public static final int bt_shape_unfocus = 0x7f080078;

  public static final int bt_shape_unfocus_solid = 0x7f080079;

  public static final int bt_solid_selector = 0x7f08007a;

  public static final int bt_up_unfocus = 0x7f08007b;

  public static final int bt_upgrade_selector = 0x7f08007c;

  /**
   * The checkbox names order on the character after btn_checkbox_. Since 'c' < 'u', the two
   * checked names take 0x007d and 0x007e and the unchecked ones 0x007f and 0x0080. Within each
   * pair, _mtrl precedes _to_ because 'm' < 't'.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08007d;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007e;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08007f;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080080;

  public static final int btn_radio_off_mtrl = 0x7f080081;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080082;

  /**
   * As a worked index, btn_radio_on_mtrl is 0x7f080083. Its entry 0x0083 is 131, so it is the 131
   * - 6 = 125th field after the first, counting from zero at _xpopup_round3_bg.
   */
  public static final int btn_radio_on_mtrl = 0x7f080083;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080084;

  public static final int bundle_bg = 0x7f080085;

  public static final int circle_rotate_icon = 0x7f080086;

  public static final int code_pic = 0x7f080087;

  public static final int code_search_bg = 0x7f080088;

  public static final int common_view_focus_shadow_normal = 0x7f080089;

  public static final int cursor_drawable = 0x7f08008a;

  /**
   * d_tx_selected (0x008b) sorts ahead of damu_star_mark (0x008d) because its second character,
   * '_', comes before 'a'. The two d_tx_ names fill 0x008b and 0x008c.
   */
  public static final int d_tx_selected = 0x7f08008b;

  public static final int d_tx_unselected = 0x7f08008c;

  public static final int damu_star_mark = 0x7f08008d;

  /**
   * Comparing "damu", "danmaku" and "danmu": 'm' < 'n' puts damu_star_mark first. Then "danma"
   * precedes "danmu" since 'a' < 'u', so every danmaku_ entry (0x008e to 0x0098) lies below every
   * danmu_ entry (0x0099 to 0x00a8).
   */
  public static final int danmaku_back = 0x7f08008e;

  public static final int danmaku_character_left_bg = 0x7f08008f;

  public static final int danmaku_color_member = 0x7f080090;

  public static final int danmaku_color_vip = 0x7f080091;

  public static final int danmaku_position_scroll = 0x7f080092;

  public static final int danmaku_position_scroll_checked = 0x7f080093;

  public static final int danmaku_position_top = 0x7f080094;

  public static final int danmaku_position_top_checked = 0x7f080095;

  public static final int danmaku_setting_btn = 0x7f080096;

  public static final int danmaku_vip = 0x7f080097;

  public static final int danmaku_write_icon = 0x7f080098;

  public static final int danmu_cosplay_default_avatar = 0x7f080099;

  public static final int danmu_dialog_edit_bg = 0x7f08009a;

  public static final int danmu_dialog_edit_question_bg = 0x7f08009b;

  public static final int danmu_lh_dialog_cancel = 0x7f08009c;

  public static final int danmu_lh_dialog_hate_icon_disabled = 0x7f08009d;

  public static final int danmu_lh_dialog_hate_icon_selected = 0x7f08009e;

  public static final int danmu_lh_dialog_hate_icon_unchecked = 0x7f08009f;

  public static final int danmu_lh_dialog_like_icon_disabled = 0x7f0800a0;

  public static final int danmu_lh_dialog_like_icon_selected = 0x7f0800a1;

  public static final int danmu_lh_dialog_like_icon_unchecked = 0x7f0800a2;

  public static final int danmu_lh_dialog_like_plus_one = 0x7f0800a3;

  public static final int danmu_like_flag_icon = 0x7f0800a4;

  public static final int danmu_setting_banned_word_disabled = 0x7f0800a5;

  public static final int danmu_setting_banned_word_enabled = 0x7f0800a6;

  public static final int danmu_setting_filter_bottom = 0x7f0800a7;

  public static final int danmu_setting_filter_bottom_disabled = 0x7f0800a8;

  public static final int danmu_setting_filter_color = 0x7f0800a9;

  public static final int danmu_setting_filter_color_disabled = 0x7f0800aa;

  public static final int danmu_setting_filter_top = 0x7f0800ab;

  public static final int danmu_setting_filter_top_disabled = 0x7f0800ac;

  /**
   * The design_ names fill 0x00ad to 0x00b2, six IDs. dialog_background then follows at 0x00b3,
   * because "des" sorts before "dia" ('e' < 'i').
   */
  public static final int design_bottom_navigation_item_background = 0x7f0800ad;

  public static final int design_fab_background = 0x7f0800ae;

  public static final int design_ic_visibility = 0x7f0800af;

  public static final int design_ic_visibility_off = 0x7f0800b0;

  public static final int design_password_eye = 0x7f0800b1;

  public static final int design_snackbar_background = 0x7f0800b2;

  public static final int dialog_background = 0x7f0800b3;

  public static final int ethernet = 0x7f0800b4;

  public static final int favor_selector = 0x7f0800b5;

  /**
   * The gdt_ names run from 0x00b6 to 0x00d0. That is 0xd0 - 0xb6 + 1 = 208 - 182 + 1 = 27
   * contiguous entries, taken as they stand with no reading of the prefix.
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
   * gift is entry 0x00d1, or 209. It follows the gdt_ run because "gi" sorts after "gd" ('i' >
   * 'd').
   */
  public static final int gift = 0x7f0800d1;

  public static final int history = 0x7f0800d2;

  /**
   * Digits (0x30 to 0x39) sort before letters. The seven numbered ic_ names therefore take 0x00d3
   * to 0x00d9, ahead of ic_arrow_down_24dp at 0x00da. Among them the text order is 120, 130, 200
   * (110 before 180), 270 (140 before 180), then 420.
   */
  public static final int ic_120_60_place_holder = 0x7f0800d3;

  public static final int ic_130_180_place_holder = 0x7f0800d4;

  public static final int ic_200_110_place_holder = 0x7f0800d5;

  public static final int ic_200_180_place_holder = 0x7f0800d6;

  public static final int ic_270_140_place_holder = 0x7f0800d7;

  public static final int ic_270_180_place_holder = 0x7f0800d8;

  public static final int ic_420_200_place_holder = 0x7f0800d9;

  public static final int ic_arrow_down_24dp = 0x7f0800da;

  public static final int ic_danmu_settings_banned_word = 0x7f0800db;

  public static final int ic_danmu_settings_banned_word_delet = 0x7f0800dc;

  public static final int ic_delete = 0x7f0800dd;

  public static final int ic_favorite_black_24dp = 0x7f0800de;

  public static final int ic_fenxiang = 0x7f0800df;

  public static final int ic_full_switch = 0x7f0800e0;

  /**
   * The holder names show '_' sorting below 's'. ic_holder_shadow is 0x00e1, ic_holder_shape
   * 0x00e2 and ic_holder_shape2 0x00e3, while ic_holders_shape lands after all of them at 0x00e4.
   */
  public static final int ic_holder_shadow = 0x7f0800e1;

  public static final int ic_holder_shape = 0x7f0800e2;

  public static final int ic_holder_shape2 = 0x7f0800e3;

  public static final int ic_holders_shape = 0x7f0800e4;

  public static final int ic_icon_pause = 0x7f0800e5;

  public static final int ic_icon_play = 0x7f0800e6;

  /**
   * ic_kong takes 0x00e7, ahead of ic_kong_3 (0x00e8) and ic_kong_6 (0x00e9), because a bare
   * prefix sorts before any longer name that starts with it.
   */
  public static final int ic_kong = 0x7f0800e7;

  public static final int ic_kong_3 = 0x7f0800e8;

  public static final int ic_kong_6 = 0x7f0800e9;

  public static final int ic_mtrl_checked_circle = 0x7f0800ea;

  public static final int ic_mtrl_chip_checked_black = 0x7f0800eb;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0800ec;

  public static final int ic_mtrl_chip_close_circle = 0x7f0800ed;

  public static final int ic_placeholder_shape = 0x7f0800ee;

  public static final int ic_placeholder_shape3 = 0x7f0800ef;

  public static final int ic_placeholder_shape4 = 0x7f0800f0;

  public static final int ic_placeholder_shape5 = 0x7f0800f1;

  public static final int ic_qiehuan = 0x7f0800f2;

  public static final int ic_revert = 0x7f0800f3;

  public static final int ic_set_svg = 0x7f0800f4;

  public static final int ic_speed = 0x7f0800f5;

  public static final int ic_subject_black_24dp = 0x7f0800f6;

  public static final int ic_unfavor = 0x7f0800f7;

  public static final int ic_vod_place_holder = 0x7f0800f8;

  public static final int ic_xxholder_shape2 = 0x7f0800f9;

  public static final int icon_danmaku_close_popup = 0x7f0800fa;

  public static final int icon_danmaku_cosplay_bootom_normal = 0x7f0800fb;

  public static final int icon_danmaku_cosplay_bootom_selected = 0x7f0800fc;

  public static final int icon_danmaku_question = 0x7f0800fd;

  public static final int icon_danmaku_question_checked = 0x7f0800fe;

  public static final int icon_danmaku_question_disable = 0x7f0800ff;

  /**
   * Here the entry index carries from 0x00ff to 0x0100 (256). Only the low 16 bits change, so the
   * 0x7f08 upper half holds for every entry up to 0xffff.
   */
  public static final int icon_danmaku_type_default = 0x7f080100;

  public static final int icon_danmu_add1 = 0x7f080101;

  public static final int icon_danmu_avatar = 0x7f080102;

  public static final int icon_danmu_card = 0x7f080103;

  public static final int icon_danmu_card_clicked = 0x7f080104;

  public static final int icon_danmu_diss = 0x7f080105;

  public static final int icon_danmu_heart = 0x7f080106;

  public static final int icon_danmu_heart_clicked = 0x7f080107;

  public static final int icon_danmu_like = 0x7f080108;

  public static final int icon_danmu_msg = 0x7f080109;

  public static final int icon_danmu_plus_1 = 0x7f08010a;

  public static final int icon_danmu_qmark = 0x7f08010b;

  public static final int icon_danmu_question = 0x7f08010c;

  public static final int icon_down_arrow = 0x7f08010d;

  public static final int icon_qa_interact_front = 0x7f08010e;

  public static final int icon_qa_interact_pos = 0x7f08010f;

  public static final int icon_star_danmu_share = 0x7f080110;

  public static final int icon_star_danmu_timer = 0x7f080111;

  public static final int icon_star_danmu_viewer_num = 0x7f080112;

  public static final int icon_tran = 0x7f080113;

  public static final int item_default_bg = 0x7f080114;

  public static final int item_default_bg_detail = 0x7f080115;

  public static final int item_default_bg_detail_focus = 0x7f080116;

  public static final int item_default_bg_snapshot = 0x7f080117;

  public static final int item_default_img = 0x7f080118;

  public static final int item_tx_bg = 0x7f080119;

  /**
   * The lb_ names run from 0x011a (282) to 0x014b (331), which is 331 - 282 + 1 = 50 contiguous
   * IDs. Within the run, lb_ic_ names cluster between lb_headers_right_fading and
   * lb_in_app_search_bg.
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
   * light (0x014c) precedes light2 (0x014d) under the prefix rule, and login follows at 0x014e
   * because 'i' < 'o'.
   */
  public static final int light = 0x7f08014c;

  public static final int light2 = 0x7f08014d;

  public static final int login = 0x7f08014e;

  public static final int look_around = 0x7f08014f;

  public static final int material_ic_calendar_black_24dp = 0x7f080150;

  public static final int material_ic_clear_black_24dp = 0x7f080151;

  public static final int material_ic_edit_black_24dp = 0x7f080152;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080153;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080154;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080155;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080156;

  public static final int movie = 0x7f080157;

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

  public static final int no_net = 0x7f080162;

  /**
   * The notification_ names fill 0x0163 to 0x016d. notify_panel_notification_icon_bg follows at
   * 0x016e because "notif" then 'i' sorts before "notif" then 'y'.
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

  public static final int payme = 0x7f08016f;

  public static final int play_control_shape = 0x7f080170;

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

  public static final int remark_shape = 0x7f08017e;

  public static final int search = 0x7f08017f;

  public static final int search_shape = 0x7f080180;

  public static final int seekbar_bg = 0x7f080181;

  public static final int selector_corner_round_trans_bg = 0x7f080182;

  public static final int selector_focus_bg_corner15_with_default_bg = 0x7f080183;

  public static final int selector_focus_bg_corner15_without_default_bg = 0x7f080184;

  public static final int selector_focus_bg_corner3_video_detail_introduction = 0x7f080185;

  public static final int selector_focus_bg_corner3_with_default_bg = 0x7f080186;

  public static final int selector_focus_bg_no_default_bg = 0x7f080187;

  public static final int selector_item_text_color = 0x7f080188;

  public static final int selector_text_bg = 0x7f080189;

  public static final int selector_uptext_color = 0x7f08018a;

  public static final int shape_color_translucent = 0x7f08018b;

  /**
   * As plain text, corner15 sorts before corner3 since '1' < '3'. The three shape_corner15_ names
   * take 0x018c to 0x018e and the three shape_corner3_ names 0x018f to 0x0191. The suffixes are
   * left as they stand.
   */
  public static final int shape_corner15_color_14ffffff = 0x7f08018c;

  public static final int shape_corner15_color_ff26b5ff = 0x7f08018d;

  public static final int shape_corner15_color_live = 0x7f08018e;

  public static final int shape_corner3_color_14ffffff = 0x7f08018f;

  public static final int shape_corner3_color_ff2645ff = 0x7f080190;

  public static final int shape_corner3_color_ff26b5ff = 0x7f080191;

  public static final int shape_corner_round_color_ff26b5ff = 0x7f080192;

  public static final int shape_corner_selected = 0x7f080193;

  public static final int shape_tab_setting = 0x7f080194;

  public static final int splash_bg = 0x7f080195;

  /**
   * tag_bg_1 through tag_bg_6 hold consecutive entries 0x0196 to 0x019b. A caller that needs the
   * nth one could add n - 1 to tag_bg_1 only while this ordering and the absence of gaps hold.
   */
  public static final int tag_bg_1 = 0x7f080196;

  public static final int tag_bg_2 = 0x7f080197;

  public static final int tag_bg_3 = 0x7f080198;

  public static final int tag_bg_4 = 0x7f080199;

  public static final int tag_bg_5 = 0x7f08019a;

  public static final int tag_bg_6 = 0x7f08019b;

  public static final int test_custom_background = 0x7f08019c;

  public static final int tips = 0x7f08019d;

  public static final int tooltip_frame_dark = 0x7f08019e;

  public static final int tooltip_frame_light = 0x7f08019f;

  /**
   * The tt_ names start here at 0x01a0 (416) and run to 0x021a (538), which is 538 - 416 + 1 = 123
   * entries. Every ttdownloader_ name comes after them because '_' (0x5F) is less than 'd' (0x64).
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

  /**
   * This entry is 0x0200, or 512, the second carry into a new high byte of the index. Like the
   * step to 0x0100, it leaves package 0x7f and type 0x08 unchanged.
   */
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
   * The ttdownloader_ names fill 0x021b to 0x0225, eleven IDs. Within them, bg_kllk_btn1 (0x021e)
   * precedes bg_kllk_btn2 (0x021f) by the last character.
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

  public static final int ttdownloader_icon_yes = 0x7f080225;

  public static final int upgrade_shape = 0x7f080226;

  public static final int vip = 0x7f080227;

  public static final int waterfall_default_title = 0x7f080228;

  /**
   * The wave_white family shows text ordering most clearly. wave_white is 0x0229 and wave_white1
   * is 0x022a, then 10, 11 and 12 take 0x022b to 0x022d before wave_white2 at 0x022e. wave_white9
   * at 0x0235 still precedes _click (0x0236) and _normal (0x0237), because '9' (0x39) < '_'
   * (0x5F).
   */
  public static final int wave_white = 0x7f080229;

  public static final int wave_white1 = 0x7f08022a;

  public static final int wave_white10 = 0x7f08022b;

  public static final int wave_white11 = 0x7f08022c;

  public static final int wave_white12 = 0x7f08022d;

  public static final int wave_white2 = 0x7f08022e;

  public static final int wave_white3 = 0x7f08022f;

  public static final int wave_white4 = 0x7f080230;

  public static final int wave_white5 = 0x7f080231;

  public static final int wave_white6 = 0x7f080232;

  public static final int wave_white7 = 0x7f080233;

  public static final int wave_white8 = 0x7f080234;

  public static final int wave_white9 = 0x7f080235;

  public static final int wave_white_click = 0x7f080236;

  public static final int wave_white_normal = 0x7f080237;

  public static final int white_shape = 0x7f080238;

  /**
   * This is the highest entry, 0x0239, or 569. With the first at 6 and no gaps, the class holds
   * 569 - 6 + 1 = 564 constants.
   */
  public static final int wifi = 0x7f080239;

  /**
   * This is the only constructor. Being private and empty, it stops other classes from creating
   * instances, so the class is only ever read through its static fields.
   */
  private R$drawable() {}
}
