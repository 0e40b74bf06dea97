/*
 * Declares the layout resource identifiers as Java int constants, for use wherever Android code
 * expects a layout resource ID. Each field is a compile-time constant, so javac copies its number
 * into every class that reads it, and a changed value only reaches those classes once they are
 * recompiled. Values start at 2131558400 and rise by exactly one per declaration, in ascending
 * name order, ending at 2131558764. That gives 365 names mapped to 365 distinct values, with no
 * gaps and no repeats. The class carries no state or behaviour beyond these numbers.
 */
package com.file.function;

/** @noinspection ALL*/
public final class R$layout {
    /**
     * The only constructor is private and empty, so code outside the class cannot create an
     * instance with new. Every member is static and is read through the class name, and the final
     * modifier on the class also rules out subclassing.
     */
    private R$layout() {}

    /**
     * This is the lowest value and the base for every other entry. A field's position in the list
     * equals its value minus 2131558400, so this one is position 0. For example, activity_main at
     * 2131558446 is position 46. The leading underscore has a lower ASCII code than any lowercase
     * letter, which is why the _xpopup names sort ahead of everything else.
     */
    public static final int _xpopup_adapter_text = 2131558400;

    public static final int _xpopup_adapter_text_match = 2131558401;

    public static final int _xpopup_attach_impl_list = 2131558402;

    public static final int _xpopup_attach_popup_view = 2131558403;

    public static final int _xpopup_bottom_popup_view = 2131558404;

    public static final int _xpopup_center_impl_confirm = 2131558405;

    public static final int _xpopup_center_impl_list = 2131558406;

    public static final int _xpopup_center_impl_loading = 2131558407;

    public static final int _xpopup_center_popup_view = 2131558408;

    /**
     * _xpopup_divider (2131558409) sits between the center and drawer entries only because 'd'
     * follows 'c'. The list is ordered by name, not grouped by role, so a constant's neighbours
     * say nothing about where it is used.
     */
    public static final int _xpopup_divider = 2131558409;

    public static final int _xpopup_drawer_popup_view = 2131558410;

    public static final int _xpopup_image_viewer_popup_view = 2131558411;

    public static final int _xpopup_part_shadow_popup_view = 2131558412;

    /**
     * The abc_ names start at position 13 (2131558413), right after the thirteen _xpopup entries
     * at positions 0 through 12. The increment of one per line carries straight across the change
     * of prefix.
     */
    public static final int abc_action_bar_title_item = 2131558413;

    public static final int abc_action_bar_up_container = 2131558414;

    public static final int abc_action_menu_item_layout = 2131558415;

    public static final int abc_action_menu_layout = 2131558416;

    public static final int abc_action_mode_bar = 2131558417;

    public static final int abc_action_mode_close_item_material = 2131558418;

    public static final int abc_activity_chooser_view = 2131558419;

    public static final int abc_activity_chooser_view_list_item = 2131558420;

    public static final int abc_alert_dialog_button_bar_material = 2131558421;

    public static final int abc_alert_dialog_material = 2131558422;

    public static final int abc_alert_dialog_title_material = 2131558423;

    public static final int abc_cascading_menu_item_layout = 2131558424;

    public static final int abc_dialog_title_material = 2131558425;

    public static final int abc_expanded_menu_layout = 2131558426;

    public static final int abc_list_menu_item_checkbox = 2131558427;

    public static final int abc_list_menu_item_icon = 2131558428;

    public static final int abc_list_menu_item_layout = 2131558429;

    public static final int abc_list_menu_item_radio = 2131558430;

    public static final int abc_popup_menu_header_item_layout = 2131558431;

    public static final int abc_popup_menu_item_layout = 2131558432;

    public static final int abc_screen_content_include = 2131558433;

    public static final int abc_screen_simple = 2131558434;

    public static final int abc_screen_simple_overlay_action_mode = 2131558435;

    public static final int abc_screen_toolbar = 2131558436;

    public static final int abc_search_dropdown_item_icons_2line = 2131558437;

    public static final int abc_search_view = 2131558438;

    public static final int abc_select_dialog_material = 2131558439;

    public static final int abc_tooltip = 2131558440;

    /**
     * Positions 41 to 59 (2131558441 to 2131558459) are the activity_ entries. Because every field
     * here is a plain int, a method taking a layout ID cannot tell from the type whether it got a
     * layout value or one from another resource class. Passing the right class's field is
     * therefore up to the caller.
     */
    public static final int activity_about_us = 2131558441;

    public static final int activity_app_installed = 2131558442;

    public static final int activity_beta_active_alert = 2131558443;

    public static final int activity_crash = 2131558444;

    public static final int activity_history_result = 2131558445;

    public static final int activity_main = 2131558446;

    public static final int activity_main_s_pre = 2131558447;

    public static final int activity_play = 2131558448;

    public static final int activity_rule_manage = 2131558449;

    public static final int activity_show_result = 2131558450;

    public static final int activity_smart_play = 2131558451;

    public static final int activity_splash = 2131558452;

    /**
     * activity_splash__pre (2131558453) follows activity_splash (2131558452) because a name that
     * is a prefix of a longer one sorts first. The double underscore is part of the identifier and
     * must be written exactly when the field is referenced.
     */
    public static final int activity_splash__pre = 2131558453;

    public static final int activity_test_view2 = 2131558454;

    public static final int activity_test_web = 2131558455;

    public static final int activity_video_detail = 2131558456;

    public static final int activity_video_play = 2131558457;

    public static final int activity_vod_list_layout = 2131558458;

    public static final int activity_vod_search_list_layout = 2131558459;

    public static final int agentweb_error_page = 2131558460;

    public static final int chose_channel_layout = 2131558461;

    public static final int chose_line_layout = 2131558462;

    public static final int chose_player_layout = 2131558463;

    public static final int chose_seris_layout = 2131558464;

    public static final int chose_tag_layout = 2131558465;

    public static final int chose_time_layout = 2131558466;

    public static final int clear_his_layout = 2131558467;

    public static final int code_scale_layout = 2131558468;

    public static final int codec_mov_layout = 2131558469;

    public static final int custom_dialog = 2131558470;

    public static final int desc_detail_layout = 2131558471;

    public static final int desc_mov_layout = 2131558472;

    /**
     * The design_ entries run from position 73 to 87 (2131558473 to 2131558487), fifteen
     * consecutive values. Any new constant needs a number not already used in this class, since
     * two names with the same value could not be told apart by a value comparison or a switch
     * case.
     */
    public static final int design_bottom_navigation_item = 2131558473;

    public static final int design_bottom_sheet_dialog = 2131558474;

    public static final int design_layout_snackbar = 2131558475;

    public static final int design_layout_snackbar_include = 2131558476;

    public static final int design_layout_tab_icon = 2131558477;

    public static final int design_layout_tab_text = 2131558478;

    public static final int design_menu_item_action_area = 2131558479;

    public static final int design_navigation_item = 2131558480;

    public static final int design_navigation_item_header = 2131558481;

    public static final int design_navigation_item_separator = 2131558482;

    public static final int design_navigation_item_subheader = 2131558483;

    public static final int design_navigation_menu = 2131558484;

    public static final int design_navigation_menu_item = 2131558485;

    public static final int design_text_input_end_icon = 2131558486;

    public static final int design_text_input_start_icon = 2131558487;

    public static final int empty_his_layout = 2131558488;

    public static final int empty_view = 2131558489;

    public static final int error_view = 2131558490;

    public static final int expand_button = 2131558491;

    public static final int fragment_content = 2131558492;

    public static final int fragment_live_content = 2131558493;

    public static final int fragment_vod_content = 2131558494;

    public static final int group_list_layout = 2131558495;

    public static final int image_frame = 2131558496;

    /**
     * The item_ entries span positions 97 to 124 (2131558497 to 2131558524). The values are
     * constant expressions, so they can serve directly as case labels in a switch that picks a row
     * layout by ID.
     */
    public static final int item_app_installed = 2131558497;

    public static final int item_episode_content_layout = 2131558498;

    public static final int item_episode_group_layout = 2131558499;

    public static final int item_input_button = 2131558500;

    public static final int item_input_sugguest = 2131558501;

    public static final int item_line_layout = 2131558502;

    public static final int item_live_content_layout = 2131558503;

    public static final int item_live_six_small_layout = 2131558504;

    public static final int item_main_title = 2131558505;

    public static final int item_parse_content_layout = 2131558506;

    public static final int item_progras_layout = 2131558507;

    public static final int item_rule_layout = 2131558508;

    public static final int item_setting_layout = 2131558509;

    public static final int item_speed_layout = 2131558510;

    public static final int item_tab_button = 2131558511;

    public static final int item_tag_cate_layout = 2131558512;

    public static final int item_type_five_layout = 2131558513;

    public static final int item_type_footer_layout = 2131558514;

    public static final int item_type_four_layout = 2131558515;

    public static final int item_type_one_layout = 2131558516;

    public static final int item_type_seven_layout = 2131558517;

    public static final int item_type_six_layout = 2131558518;

    public static final int item_type_three_layout = 2131558519;

    public static final int item_type_two_layout = 2131558520;

    /**
     * item_type_user2_layout (2131558521) comes before item_type_user_head_layout (2131558522)
     * because the digit 2 has a lower ASCII code than the underscore. The ordering is by character
     * code, not by how the names read.
     */
    public static final int item_type_user2_layout = 2131558521;

    public static final int item_type_user_head_layout = 2131558522;

    public static final int item_type_zero_layout = 2131558523;

    public static final int item_video_card = 2131558524;

    public static final int layout_img_constra = 2131558525;

    public static final int layout_seris_list = 2131558526;

    /**
     * The lb_ names form the largest run, positions 127 to 186 (2131558527 to 2131558586), which
     * is sixty values. lb_action_1_line sorts before lb_action_2_lines because the digit 1
     * precedes 2.
     */
    public static final int lb_action_1_line = 2131558527;

    public static final int lb_action_2_lines = 2131558528;

    public static final int lb_background_window = 2131558529;

    public static final int lb_browse_fragment = 2131558530;

    public static final int lb_browse_title = 2131558531;

    public static final int lb_control_bar = 2131558532;

    public static final int lb_control_button_primary = 2131558533;

    public static final int lb_control_button_secondary = 2131558534;

    public static final int lb_details_description = 2131558535;

    public static final int lb_details_fragment = 2131558536;

    public static final int lb_details_overview = 2131558537;

    public static final int lb_divider = 2131558538;

    public static final int lb_error_fragment = 2131558539;

    public static final int lb_fullwidth_details_overview = 2131558540;

    public static final int lb_fullwidth_details_overview_logo = 2131558541;

    public static final int lb_guidance = 2131558542;

    public static final int lb_guidedactions = 2131558543;

    public static final int lb_guidedactions_datepicker_item = 2131558544;

    public static final int lb_guidedactions_item = 2131558545;

    public static final int lb_guidedbuttonactions = 2131558546;

    public static final int lb_guidedstep_background = 2131558547;

    public static final int lb_guidedstep_fragment = 2131558548;

    public static final int lb_header = 2131558549;

    public static final int lb_headers_fragment = 2131558550;

    public static final int lb_image_card_view = 2131558551;

    public static final int lb_image_card_view_themed_badge_left = 2131558552;

    public static final int lb_image_card_view_themed_badge_right = 2131558553;

    public static final int lb_image_card_view_themed_content = 2131558554;

    public static final int lb_image_card_view_themed_title = 2131558555;

    public static final int lb_img_row_header = 2131558556;

    public static final int lb_list_row = 2131558557;

    public static final int lb_list_row_hovercard = 2131558558;

    public static final int lb_media_item_number_view_flipper = 2131558559;

    public static final int lb_media_list_header = 2131558560;

    public static final int lb_onboarding_fragment = 2131558561;

    public static final int lb_picker = 2131558562;

    public static final int lb_picker_column = 2131558563;

    public static final int lb_picker_item = 2131558564;

    public static final int lb_picker_separator = 2131558565;

    public static final int lb_playback_controls = 2131558566;

    public static final int lb_playback_controls_row = 2131558567;

    public static final int lb_playback_fragment = 2131558568;

    public static final int lb_playback_now_playing_bars = 2131558569;

    public static final int lb_playback_transport_controls = 2131558570;

    public static final int lb_playback_transport_controls_row = 2131558571;

    public static final int lb_row_container = 2131558572;

    public static final int lb_row_header = 2131558573;

    public static final int lb_row_media_item = 2131558574;

    public static final int lb_row_media_item_action = 2131558575;

    public static final int lb_rows_fragment = 2131558576;

    public static final int lb_search_bar = 2131558577;

    public static final int lb_search_fragment = 2131558578;

    public static final int lb_search_orb = 2131558579;

    public static final int lb_section_header = 2131558580;

    public static final int lb_shadow = 2131558581;

    public static final int lb_speech_orb = 2131558582;

    public static final int lb_title_view = 2131558583;

    public static final int lb_vertical_grid = 2131558584;

    public static final int lb_vertical_grid_fragment = 2131558585;

    public static final int lb_video_surface = 2131558586;

    /**
     * The leanback_ entries take positions 187 to 196 (2131558587 to 2131558596). They follow
     * lb_video_surface because "le" sorts after "lb".
     */
    public static final int leanback_list_preference_fragment = 2131558587;

    public static final int leanback_list_preference_item_multi = 2131558588;

    public static final int leanback_list_preference_item_single = 2131558589;

    public static final int leanback_preference = 2131558590;

    public static final int leanback_preference_category = 2131558591;

    public static final int leanback_preference_fragment = 2131558592;

    public static final int leanback_preference_information = 2131558593;

    public static final int leanback_preference_widget_seekbar = 2131558594;

    public static final int leanback_preferences_list = 2131558595;

    public static final int leanback_settings_fragment = 2131558596;

    public static final int loading_layout = 2131558597;

    public static final int loading_view = 2131558598;

    /**
     * The mtrl_ names take 28 consecutive values, 2131558599 to 2131558626 (positions 199 to 226).
     * They sit between loading_view and new_search_layout purely by name order.
     */
    public static final int mtrl_alert_dialog = 2131558599;

    public static final int mtrl_alert_dialog_actions = 2131558600;

    public static final int mtrl_alert_dialog_title = 2131558601;

    public static final int mtrl_alert_select_dialog_item = 2131558602;

    public static final int mtrl_alert_select_dialog_multichoice = 2131558603;

    public static final int mtrl_alert_select_dialog_singlechoice = 2131558604;

    public static final int mtrl_calendar_day = 2131558605;

    public static final int mtrl_calendar_day_of_week = 2131558606;

    public static final int mtrl_calendar_days_of_week = 2131558607;

    public static final int mtrl_calendar_horizontal = 2131558608;

    public static final int mtrl_calendar_month = 2131558609;

    public static final int mtrl_calendar_month_labeled = 2131558610;

    public static final int mtrl_calendar_month_navigation = 2131558611;

    public static final int mtrl_calendar_months = 2131558612;

    public static final int mtrl_calendar_vertical = 2131558613;

    public static final int mtrl_calendar_year = 2131558614;

    public static final int mtrl_layout_snackbar = 2131558615;

    public static final int mtrl_layout_snackbar_include = 2131558616;

    public static final int mtrl_picker_actions = 2131558617;

    public static final int mtrl_picker_dialog = 2131558618;

    public static final int mtrl_picker_fullscreen = 2131558619;

    public static final int mtrl_picker_header_dialog = 2131558620;

    public static final int mtrl_picker_header_fullscreen = 2131558621;

    public static final int mtrl_picker_header_selection_text = 2131558622;

    public static final int mtrl_picker_header_title_text = 2131558623;

    public static final int mtrl_picker_header_toggle = 2131558624;

    public static final int mtrl_picker_text_input_date = 2131558625;

    public static final int mtrl_picker_text_input_date_range = 2131558626;

    public static final int new_search_layout = 2131558627;

    public static final int no_network_view = 2131558628;

    /**
     * The notification_ entries span positions 229 to 243 (2131558629 to 2131558643), fifteen
     * values. Each number is distinct from every other field in this class, so an ID stored
     * elsewhere maps back to exactly one name here.
     */
    public static final int notification_action = 2131558629;

    public static final int notification_action_tombstone = 2131558630;

    public static final int notification_media_action = 2131558631;

    public static final int notification_media_cancel_action = 2131558632;

    public static final int notification_template_big_media = 2131558633;

    public static final int notification_template_big_media_custom = 2131558634;

    public static final int notification_template_big_media_narrow = 2131558635;

    public static final int notification_template_big_media_narrow_custom = 2131558636;

    public static final int notification_template_custom_big = 2131558637;

    public static final int notification_template_icon_group = 2131558638;

    public static final int notification_template_lines_media = 2131558639;

    public static final int notification_template_media = 2131558640;

    public static final int notification_template_media_custom = 2131558641;

    public static final int notification_template_part_chronometer = 2131558642;

    public static final int notification_template_part_time = 2131558643;

    /**
     * The player_ entries take positions 244 to 251 (2131558644 to 2131558651).
     */
    public static final int player_fragment = 2131558644;

    public static final int player_layout_close_cover = 2131558645;

    public static final int player_layout_complete_cover = 2131558646;

    public static final int player_layout_controller_cover = 2131558647;

    public static final int player_layout_error_cover = 2131558648;

    public static final int player_layout_gesture_cover = 2131558649;

    public static final int player_layout_loading_cover = 2131558650;

    public static final int player_live_controller_cover = 2131558651;

    public static final int pre_play_activity = 2131558652;

    /**
     * The name preference on its own (2131558653, position 253) comes before preference_category.
     * A name that is a prefix of others sorts first, as with activity_splash.
     */
    public static final int preference = 2131558653;

    public static final int preference_category = 2131558654;

    public static final int preference_category_material = 2131558655;

    public static final int preference_dialog_edittext = 2131558656;

    public static final int preference_dropdown = 2131558657;

    public static final int preference_dropdown_material = 2131558658;

    public static final int preference_information = 2131558659;

    public static final int preference_information_material = 2131558660;

    public static final int preference_list_fragment = 2131558661;

    public static final int preference_material = 2131558662;

    public static final int preference_recyclerview = 2131558663;

    public static final int preference_widget_checkbox = 2131558664;

    public static final int preference_widget_seekbar = 2131558665;

    public static final int preference_widget_seekbar_material = 2131558666;

    public static final int preference_widget_switch = 2131558667;

    public static final int preference_widget_switch_compat = 2131558668;

    public static final int search_input_layout = 2131558669;

    public static final int search_result_layout = 2131558670;

    public static final int select_dialog_item_material = 2131558671;

    public static final int select_dialog_multichoice_material = 2131558672;

    public static final int select_dialog_singlechoice_material = 2131558673;

    public static final int show_search_result_layout = 2131558674;

    public static final int skip_config_layout = 2131558675;

    public static final int support_simple_spinner_dropdown_item = 2131558676;

    public static final int switch_parse_list_layout = 2131558677;

    public static final int tab_item_title = 2131558678;

    /**
     * The test_ entries span positions 279 to 287 (2131558679 to 2131558687).
     */
    public static final int test_action_chip = 2131558679;

    public static final int test_chip_zero_corner_radius = 2131558680;

    public static final int test_design_checkbox = 2131558681;

    public static final int test_design_radiobutton = 2131558682;

    public static final int test_reflow_chipgroup = 2131558683;

    public static final int test_toolbar = 2131558684;

    public static final int test_toolbar_custom_background = 2131558685;

    public static final int test_toolbar_elevation = 2131558686;

    public static final int test_toolbar_surface = 2131558687;

    public static final int text_view_with_line_height_from_appearance = 2131558688;

    public static final int text_view_with_line_height_from_layout = 2131558689;

    public static final int text_view_with_line_height_from_style = 2131558690;

    public static final int text_view_with_theme_line_height = 2131558691;

    public static final int text_view_without_line_height = 2131558692;

    /**
     * The tt_ names run from 2131558693 to 2131558752, 60 consecutive values (752 − 693 + 1). The
     * new_bar_3_style entry sorts before newstyle because the underscore after "new" has a lower
     * code than 's'.
     */
    public static final int tt_activity_full_video = 2131558693;

    public static final int tt_activity_full_video_new_bar_3_style = 2131558694;

    public static final int tt_activity_full_video_newstyle = 2131558695;

    public static final int tt_activity_lite_web_layout = 2131558696;

    public static final int tt_activity_middle_page = 2131558697;

    public static final int tt_activity_reward_and_full_video_bar = 2131558698;

    public static final int tt_activity_reward_and_full_video_new_bar = 2131558699;

    public static final int tt_activity_reward_video_newstyle = 2131558700;

    public static final int tt_activity_rewardvideo = 2131558701;

    public static final int tt_activity_rewardvideo_new_bar_3_style = 2131558702;

    public static final int tt_activity_ttlandingpage = 2131558703;

    public static final int tt_activity_ttlandingpage_playable = 2131558704;

    public static final int tt_activity_video_scroll_landingpage = 2131558705;

    public static final int tt_activity_videolandingpage = 2131558706;

    public static final int tt_app_detail_dialog = 2131558707;

    public static final int tt_app_detail_full_dialog = 2131558708;

    public static final int tt_app_detail_full_dialog_list_head = 2131558709;

    public static final int tt_app_detail_listview_item = 2131558710;

    public static final int tt_app_privacy_dialog = 2131558711;

    public static final int tt_appdownloader_notification_layout = 2131558712;

    public static final int tt_backup_ad = 2131558713;

    public static final int tt_backup_ad1 = 2131558714;

    public static final int tt_backup_ad2 = 2131558715;

    public static final int tt_backup_banner_layout1 = 2131558716;

    public static final int tt_backup_banner_layout2 = 2131558717;

    public static final int tt_backup_banner_layout3 = 2131558718;

    public static final int tt_backup_draw = 2131558719;

    public static final int tt_backup_feed_horizontal = 2131558720;

    public static final int tt_backup_feed_img_group = 2131558721;

    public static final int tt_backup_feed_img_small = 2131558722;

    public static final int tt_backup_feed_vertical = 2131558723;

    public static final int tt_backup_feed_video = 2131558724;

    public static final int tt_backup_full_reward = 2131558725;

    public static final int tt_backup_insert_layout1 = 2131558726;

    public static final int tt_backup_insert_layout2 = 2131558727;

    public static final int tt_backup_insert_layout3 = 2131558728;

    public static final int tt_browser_download_layout = 2131558729;

    public static final int tt_browser_titlebar = 2131558730;

    public static final int tt_browser_titlebar_for_dark = 2131558731;

    public static final int tt_common_download_dialog = 2131558732;

    public static final int tt_custom_dailog_layout = 2131558733;

    public static final int tt_dialog_listview_item = 2131558734;

    public static final int tt_dislike_comment_layout = 2131558735;

    public static final int tt_dislike_dialog_layout = 2131558736;

    public static final int tt_insert_ad_layout = 2131558737;

    public static final int tt_install_dialog_layout = 2131558738;

    public static final int tt_native_video_ad_view = 2131558739;

    public static final int tt_native_video_img_cover_layout = 2131558740;

    public static final int tt_playable_loading_layout = 2131558741;

    public static final int tt_playable_view_layout = 2131558742;

    public static final int tt_splash_view = 2131558743;

    public static final int tt_top_full_1 = 2131558744;

    public static final int tt_top_reward_1 = 2131558745;

    public static final int tt_top_reward_dislike_2 = 2131558746;

    public static final int tt_video_ad_cover_layout = 2131558747;

    public static final int tt_video_detail_layout = 2131558748;

    public static final int tt_video_draw_btn_layout = 2131558749;

    public static final int tt_video_play_layout_for_live = 2131558750;

    public static final int tt_video_traffic_tip = 2131558751;

    public static final int tt_video_traffic_tips_layout = 2131558752;

    /**
     * The ttdownloader_ entries (2131558753 to 2131558757) come after every tt_ name. At the third
     * character, 'd' has a higher ASCII code than '_', so all the tt_ names sort first.
     */
    public static final int ttdownloader_activity_app_detail_info = 2131558753;

    public static final int ttdownloader_activity_app_privacy_policy = 2131558754;

    public static final int ttdownloader_dialog_appinfo = 2131558755;

    public static final int ttdownloader_dialog_select_operation = 2131558756;

    public static final int ttdownloader_item_permission = 2131558757;

    public static final int tv_next = 2131558758;

    public static final int tv_preferences_activity = 2131558759;

    public static final int type_live_layout = 2131558760;

    public static final int type_seven_layout = 2131558761;

    public static final int type_sugg_grid_layout = 2131558762;

    public static final int upgrade_layout = 2131558763;

    /**
     * This is the last and highest value. 2131558764 minus the base 2131558400 is 364, so the
     * class holds 365 constants. The menu constant starts at 2131623936, which is 65536 above this
     * class's base, so no layout value here equals it.
     */
    public static final int video_surface_fragment = 2131558764;
}
