/*
 * Defines the integer ids that Android view lookups and view-id comparisons in this player package
 * match against, one public static final int per id. Nothing reads or changes these values at
 * runtime: there is no mutable state, no method, and no way to create an instance, so the only use
 * is a static field read. Every field is a compile-time constant, so javac copies the number into
 * each class that reads it, and a changed value takes effect only in callers that are recompiled.
 * From BOTTOM_END to zero_corner_chip the entries are laid out in character-code order of their
 * names, with values rising alongside. The entries after zero_corner_chip break that layout but
 * keep the same numbering scheme.
 */
package com.owen.player;

/**
 * The $ is a legal identifier character, so source code refers to these fields as R$id.name.
 * Because the class is final it cannot be subclassed, and it has no instance fields, so no call
 * order or thread ever matters. Reading any field only loads a fixed number, and because the value
 * is inlined, the read usually does not even touch this class at runtime.
 */
public final class R$id {
    /**
     * These ids are plain int keys that only matter through equality. A lookup either matches a
     * view whose id equals the value or finds nothing, and findViewById then returns null.
     * Arithmetic on ids has no use, and a value cannot be rebuilt from position because the runs
     * skip numbers. For example, BOTTOM_END is 2131361793 and BOTTOM_START is 2131361794, but the
     * next entry, ChasingDots, is 2131361796, so no field in this class holds 2131361795.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    /**
     * Capitalised names come before every lower-case name because the order compares character
     * codes rather than letters without regard to case. The B of BOTTOM_END is 0x42 and the a of
     * accessibility_action_clickable_span is 0x61. As a result the whole capitalised group,
     * BOTTOM_END to Wave, sits at the low end of the range, from 2131361793 to 2131361821.
     */
    public static final int ChasingDots = 2131361796;
    public static final int Circle = 2131361797;
    public static final int CubeGrid = 2131361799;
    public static final int DoubleBounce = 2131361800;
    public static final int FadingCircle = 2131361802;
    public static final int FoldingCube = 2131361803;
    /**
     * A name that is a prefix of another sorts first, so MultiplePulse (2131361808) comes before
     * MultiplePulseRing (2131361809). Pulse and PulseRing below follow the same rule, at
     * 2131361810 and 2131361811.
     */
    public static final int MultiplePulse = 2131361808;
    public static final int MultiplePulseRing = 2131361809;
    public static final int Pulse = 2131361810;
    public static final int PulseRing = 2131361811;
    public static final int RotatingCircle = 2131361812;
    public static final int RotatingPlane = 2131361813;
    /**
     * Case decides even inside the capitals. TOP_START comes before ThreeBounce because their
     * second characters are O (0x4F) and h (0x68). An all-capital name can therefore land between
     * mixed-case ones, and placing ThreeBounce by dictionary order would put it out of step with
     * the rising values.
     */
    public static final int TOP_END = 2131361816;
    public static final int TOP_START = 2131361817;
    public static final int ThreeBounce = 2131361818;
    public static final int WanderingCubes = 2131361820;
    public static final int Wave = 2131361821;
    /**
     * This entry opens a run with no gaps. From 2131361829 here to activity_chooser_view_content
     * at 2131361886, 58 names take 58 consecutive values, so no value is free anywhere between
     * them.
     */
    public static final int accessibility_action_clickable_span = 2131361829;
    /**
     * The 32 numbered custom actions, suffixes 0 to 31, follow the text order of their suffixes,
     * not numeric order. _0 is 2131361830 and _1 is 2131361831, then _10 through _19 take
     * 2131361832 to 2131361841 before _2 appears at 2131361842. Code that walks these by index
     * therefore cannot add the index to a base value. Starting from _0 at 2131361830, index 2
     * would give 2131361832, which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131361830;
    public static final int accessibility_custom_action_1 = 2131361831;
    public static final int accessibility_custom_action_10 = 2131361832;
    public static final int accessibility_custom_action_11 = 2131361833;
    public static final int accessibility_custom_action_12 = 2131361834;
    public static final int accessibility_custom_action_13 = 2131361835;
    public static final int accessibility_custom_action_14 = 2131361836;
    public static final int accessibility_custom_action_15 = 2131361837;
    public static final int accessibility_custom_action_16 = 2131361838;
    public static final int accessibility_custom_action_17 = 2131361839;
    public static final int accessibility_custom_action_18 = 2131361840;
    public static final int accessibility_custom_action_19 = 2131361841;
    /**
     * Here the order goes from _19 (2131361841) to _2 (2131361842) and then _20 (2131361843). The
     * character 2 is compared before the length of the suffix is considered.
     */
    public static final int accessibility_custom_action_2 = 2131361842;
    public static final int accessibility_custom_action_20 = 2131361843;
    public static final int accessibility_custom_action_21 = 2131361844;
    public static final int accessibility_custom_action_22 = 2131361845;
    public static final int accessibility_custom_action_23 = 2131361846;
    public static final int accessibility_custom_action_24 = 2131361847;
    public static final int accessibility_custom_action_25 = 2131361848;
    public static final int accessibility_custom_action_26 = 2131361849;
    public static final int accessibility_custom_action_27 = 2131361850;
    public static final int accessibility_custom_action_28 = 2131361851;
    public static final int accessibility_custom_action_29 = 2131361852;
    /**
     * The same text order puts _3 (2131361853) after _29 (2131361852) and before _30 (2131361854).
     * All 32 suffixes from 0 to 31 appear exactly once, so the group covers 2131361830 to
     * 2131361861 with no value left over.
     */
    public static final int accessibility_custom_action_3 = 2131361853;
    public static final int accessibility_custom_action_30 = 2131361854;
    public static final int accessibility_custom_action_31 = 2131361855;
    public static final int accessibility_custom_action_4 = 2131361856;
    public static final int accessibility_custom_action_5 = 2131361857;
    public static final int accessibility_custom_action_6 = 2131361858;
    public static final int accessibility_custom_action_7 = 2131361859;
    public static final int accessibility_custom_action_8 = 2131361860;
    public static final int accessibility_custom_action_9 = 2131361861;
    public static final int action0 = 2131361862;
    public static final int actionIcon = 2131361863;
    public static final int action_bar = 2131361864;
    public static final int action_bar_activity_content = 2131361865;
    public static final int action_bar_container = 2131361866;
    public static final int action_bar_root = 2131361867;
    public static final int action_bar_spinner = 2131361868;
    public static final int action_bar_subtitle = 2131361869;
    public static final int action_bar_title = 2131361870;
    public static final int action_container = 2131361871;
    public static final int action_context_bar = 2131361872;
    public static final int action_divider = 2131361873;
    public static final int action_fragment = 2131361874;
    public static final int action_fragment_background = 2131361875;
    public static final int action_fragment_root = 2131361876;
    public static final int action_image = 2131361877;
    public static final int action_menu_divider = 2131361878;
    public static final int action_menu_presenter = 2131361879;
    public static final int action_mode_bar = 2131361880;
    public static final int action_mode_bar_stub = 2131361881;
    public static final int action_mode_close_button = 2131361882;
    public static final int action_text = 2131361883;
    /**
     * The plural actions comes at 2131361884, after every action_ name, because the underscore
     * (0x5F) sorts below s (0x73) at the seventh character. activated follows at 2131361885
     * because o sorts below v at the fifth character.
     */
    public static final int actions = 2131361884;
    public static final int activated = 2131361885;
    public static final int activity_chooser_view_content = 2131361886;
    public static final int add = 2131361887;
    public static final int agentweb_webview_id = 2131361888;
    public static final int alertTitle = 2131361889;
    /**
     * alertTitle is 2131361889 and always is 2131361891, so 2131361890 is not used by any field
     * here. Gaps like this mean the count of fields between two entries is no guide to the
     * difference between their values.
     */
    public static final int always = 2131361891;
    public static final int async = 2131361892;
    public static final int attachPopupContainer = 2131361893;
    public static final int auto = 2131361894;
    /**
     * background is 2131361896. background_container, background_imagein and background_imageout
     * follow at 2131361897 to 2131361899, with imagein before imageout because i sorts below o.
     */
    public static final int background = 2131361896;
    public static final int background_container = 2131361897;
    public static final int background_imagein = 2131361898;
    public static final int background_imageout = 2131361899;
    /**
     * bar1, bar2 and bar3 take consecutive values 2131361900 to 2131361902. blocking follows at
     * 2131361905, leaving 2131361903 and 2131361904 unassigned in this class.
     */
    public static final int bar1 = 2131361900;
    public static final int bar2 = 2131361901;
    public static final int bar3 = 2131361902;
    public static final int blocking = 2131361905;
    public static final int bottom = 2131361906;
    /**
     * bottomPopupContainer (2131361907) sorts before bottom_spacer (2131361909) because P is 0x50
     * and the underscore is 0x5F. bottome_container (2131361910) comes after bottom_spacer because
     * at the seventh character the underscore sorts below e.
     */
    public static final int bottomPopupContainer = 2131361907;
    public static final int bottom_spacer = 2131361909;
    public static final int bottome_container = 2131361910;
    public static final int browse_container_dock = 2131361911;
    public static final int browse_dummy = 2131361912;
    public static final int browse_frame = 2131361913;
    public static final int browse_grid = 2131361914;
    public static final int browse_grid_dock = 2131361915;
    public static final int browse_headers = 2131361916;
    public static final int browse_headers_dock = 2131361917;
    public static final int browse_headers_root = 2131361918;
    public static final int browse_title_group = 2131361919;
    /**
     * Every field is static final and initialised with a literal, so each is a constant
     * expression. That means any of them can serve as a case label in a switch over View.getId().
     * If two labels in one switch had equal values the switch would not compile, which is where a
     * repeated value would show up first.
     */
    public static final int button = 2131361923;
    public static final int buttonPanel = 2131361924;
    public static final int button_start = 2131361925;
    public static final int cancel_action = 2131361926;
    public static final int cancel_button = 2131361927;
    public static final int cancel_tv = 2131361928;
    public static final int center = 2131361930;
    public static final int centerPopupContainer = 2131361931;
    public static final int check_view = 2131361936;
    public static final int checkbox = 2131361937;
    public static final int checked = 2131361938;
    /**
     * chip, chip1, chip2 and chip3 run without gaps from 2131361939 to 2131361942, and chip_group
     * follows at 2131361943. The bare name comes first as the shared prefix, then the digits, then
     * the underscore form.
     */
    public static final int chip = 2131361939;
    public static final int chip1 = 2131361940;
    public static final int chip2 = 2131361941;
    public static final int chip3 = 2131361942;
    public static final int chip_group = 2131361943;
    public static final int chronometer = 2131361944;
    public static final int clear_text = 2131361954;
    public static final int click_desc = 2131361955;
    public static final int column = 2131361968;
    public static final int confirm_button = 2131361970;
    public static final int confirm_tv = 2131361971;
    public static final int container = 2131361972;
    public static final int container_list = 2131361973;
    public static final int content = 2131361974;
    public static final int contentPanel = 2131361975;
    public static final int content_container = 2131361976;
    public static final int content_fragment = 2131361978;
    public static final int content_frame = 2131361979;
    public static final int content_text = 2131361980;
    public static final int control_bar = 2131361982;
    public static final int controls_card = 2131361983;
    public static final int controls_card_right_panel = 2131361984;
    public static final int controls_container = 2131361985;
    public static final int controls_dock = 2131361986;
    public static final int coordinator = 2131361987;
    /**
     * This is the only cover_player_gesture_operation entry in the main run, and its value
     * 2131362000 sits in the middle of the cover_ group declared near the end.
     * cover_player_gesture_operation_brightness_box there is 2131361999 and
     * cover_player_gesture_operation_brightness_text is 2131362001. Changing any one of the three
     * would disturb that interleaving.
     */
    public static final int cover_player_gesture_operation_brightness_icon = 2131362000;
    public static final int current_time = 2131362009;
    public static final int custom = 2131362010;
    public static final int customPanel = 2131362011;
    public static final int cut = 2131362012;
    public static final int dash_line = 2131362013;
    public static final int date_picker_actions = 2131362014;
    public static final int decor_content_parent = 2131362015;
    public static final int decor_title = 2131362016;
    public static final int decor_title_container = 2131362017;
    public static final int default_activity_button = 2131362018;
    public static final int description = 2131362021;
    public static final int description_dock = 2131362022;
    public static final int design_bottom_sheet = 2131362023;
    public static final int design_menu_item_action_area = 2131362024;
    public static final int design_menu_item_action_area_stub = 2131362025;
    public static final int design_menu_item_text = 2131362026;
    public static final int design_navigation_view = 2131362027;
    /**
     * The details_ names from details_background_view to details_rows_dock take the 11 consecutive
     * values 2131362028 to 2131362038.
     */
    public static final int details_background_view = 2131362028;
    public static final int details_fragment_root = 2131362029;
    public static final int details_frame = 2131362030;
    public static final int details_overview = 2131362031;
    public static final int details_overview_actions = 2131362032;
    public static final int details_overview_actions_background = 2131362033;
    public static final int details_overview_description = 2131362034;
    public static final int details_overview_image = 2131362035;
    public static final int details_overview_right_panel = 2131362036;
    public static final int details_root = 2131362037;
    public static final int details_rows_dock = 2131362038;
    public static final int dialog_button = 2131362039;
    /**
     * drawerContentContainer (2131362044) sorts before drawerLayout (2131362045) because C is 0x43
     * and L is 0x4C. Values 2131362040 to 2131362043 between dialog_button and this entry are
     * unassigned here.
     */
    public static final int drawerContentContainer = 2131362044;
    public static final int drawerLayout = 2131362045;
    public static final int dropdown_menu = 2131362046;
    public static final int dummy = 2131362047;
    public static final int edit_query = 2131362049;
    public static final int end = 2131362054;
    public static final int end_padder = 2131362055;
    public static final int error_frame = 2131362058;
    public static final int et_input = 2131362062;
    public static final int expand_activities_button = 2131362064;
    public static final int expanded_menu = 2131362065;
    public static final int extra = 2131362066;
    public static final int extra_badge = 2131362067;
    public static final int fade = 2131362068;
    public static final int fade_out_edge = 2131362069;
    public static final int fill = 2131362070;
    public static final int filled = 2131362073;
    public static final int fixed = 2131362075;
    public static final int floating = 2131362076;
    public static final int foreground_container = 2131362077;
    public static final int forever = 2131362078;
    public static final int fragment_container_view_tag = 2131362079;
    public static final int ghost_view = 2131362083;
    public static final int ghost_view_holder = 2131362084;
    public static final int gone = 2131362086;
    public static final int grid_frame = 2131362087;
    public static final int group_divider = 2131362088;
    /**
     * From guidance_breadcrumb at 2131362090 to guidedstep_root at 2131362114, 25 names take 25
     * consecutive values. This covers the guidance, guidedactions and guidedstep names together,
     * so guidedactions_root2 (2131362109) and guidedactions_sub_list (2131362110) are neighbours
     * with no gap.
     */
    public static final int guidance_breadcrumb = 2131362090;
    public static final int guidance_container = 2131362091;
    public static final int guidance_description = 2131362092;
    public static final int guidance_icon = 2131362093;
    public static final int guidance_title = 2131362094;
    public static final int guidedactions_activator_item = 2131362095;
    public static final int guidedactions_content = 2131362096;
    public static final int guidedactions_content2 = 2131362097;
    public static final int guidedactions_item_checkmark = 2131362098;
    public static final int guidedactions_item_chevron = 2131362099;
    public static final int guidedactions_item_content = 2131362100;
    public static final int guidedactions_item_description = 2131362101;
    public static final int guidedactions_item_icon = 2131362102;
    public static final int guidedactions_item_title = 2131362103;
    public static final int guidedactions_list = 2131362104;
    public static final int guidedactions_list2 = 2131362105;
    public static final int guidedactions_list_background = 2131362106;
    public static final int guidedactions_list_background2 = 2131362107;
    public static final int guidedactions_root = 2131362108;
    public static final int guidedactions_root2 = 2131362109;
    public static final int guidedactions_sub_list = 2131362110;
    public static final int guidedactions_sub_list_background = 2131362111;
    public static final int guidedstep_background = 2131362112;
    public static final int guidedstep_background_view_root = 2131362113;
    public static final int guidedstep_root = 2131362114;
    /**
     * hevc_layout is 2131362116, directly after h_codec (2131362115), which is declared near the
     * end. h_codec sorts first because the underscore (0x5F) is compared with e (0x65) at the
     * second character.
     */
    public static final int hevc_layout = 2131362116;
    public static final int home = 2131362125;
    public static final int hovercard_panel = 2131362127;
    public static final int icon = 2131362128;
    public static final int icon_frame = 2131362129;
    public static final int icon_group = 2131362130;
    public static final int image = 2131362133;
    public static final int info = 2131362134;
    public static final int infoOver = 2131362135;
    public static final int infoUnder = 2131362136;
    public static final int infoUnderWithExtra = 2131362137;
    public static final int info_field = 2131362138;
    public static final int initial = 2131362139;
    public static final int invisible = 2131362143;
    public static final int italic = 2131362144;
    public static final int item_touch_helper_previous_elevation = 2131362145;
    public static final int iv_app_icon = 2131362146;
    public static final int iv_close = 2131362148;
    public static final int iv_detail_back = 2131362149;
    public static final int iv_image = 2131362150;
    public static final int iv_privacy_back = 2131362154;
    public static final int label = 2131362162;
    public static final int labeled = 2131362163;
    public static final int largeLabel = 2131362164;
    /**
     * label (2131362162), labeled and largeLabel begin a gap-free run that lasts through every lb_
     * name to lb_slide_transition_value at 2131362196. That is 35 names on 35 consecutive values.
     */
    public static final int lb_action_button = 2131362165;
    public static final int lb_control_closed_captioning = 2131362166;
    public static final int lb_control_fast_forward = 2131362167;
    public static final int lb_control_fast_rewind = 2131362168;
    public static final int lb_control_high_quality = 2131362169;
    public static final int lb_control_more_actions = 2131362170;
    public static final int lb_control_picture_in_picture = 2131362171;
    public static final int lb_control_play_pause = 2131362172;
    public static final int lb_control_repeat = 2131362173;
    public static final int lb_control_shuffle = 2131362174;
    public static final int lb_control_skip_next = 2131362175;
    public static final int lb_control_skip_previous = 2131362176;
    public static final int lb_control_thumbs_down = 2131362177;
    public static final int lb_control_thumbs_up = 2131362178;
    public static final int lb_details_description_body = 2131362179;
    public static final int lb_details_description_subtitle = 2131362180;
    public static final int lb_details_description_title = 2131362181;
    public static final int lb_focus_animator = 2131362182;
    public static final int lb_guidedstep_background = 2131362183;
    public static final int lb_parallax_source = 2131362184;
    public static final int lb_results_frame = 2131362185;
    public static final int lb_row_container_header_dock = 2131362186;
    public static final int lb_search_bar = 2131362187;
    public static final int lb_search_bar_badge = 2131362188;
    public static final int lb_search_bar_items = 2131362189;
    public static final int lb_search_bar_speech_orb = 2131362190;
    public static final int lb_search_frame = 2131362191;
    public static final int lb_search_text_editor = 2131362192;
    public static final int lb_shadow_focused = 2131362193;
    public static final int lb_shadow_impl = 2131362194;
    public static final int lb_shadow_normal = 2131362195;
    public static final int lb_slide_transition_value = 2131362196;
    public static final int left = 2131362197;
    public static final int line = 2131362200;
    public static final int line1 = 2131362201;
    public static final int line3 = 2131362202;
    public static final int list = 2131362203;
    public static final int listMode = 2131362204;
    public static final int list_item = 2131362205;
    public static final int ll_download = 2131362206;
    public static final int logo = 2131362212;
    public static final int main = 2131362213;
    public static final int mainOnly = 2131362214;
    public static final int main_frame = 2131362215;
    public static final int main_icon = 2131362216;
    public static final int main_image = 2131362217;
    public static final int mainframe_error_container_id = 2131362218;
    public static final int mainframe_error_viewsub_id = 2131362219;
    public static final int masked = 2131362220;
    /**
     * masked is 2131362220 and mediaItemActionsContainer is 2131362222, so 2131362221 is unused
     * here. The mediaItem and mediaRow names then run to 2131362230. media_actions and media_codec
     * come after them at 2131362231 and 2131362232 because R (0x52) sorts below the underscore
     * (0x5F).
     */
    public static final int mediaItemActionsContainer = 2131362222;
    public static final int mediaItemDetails = 2131362223;
    public static final int mediaItemDuration = 2131362224;
    public static final int mediaItemName = 2131362225;
    public static final int mediaItemNumberViewFlipper = 2131362226;
    public static final int mediaItemRow = 2131362227;
    public static final int mediaListHeader = 2131362228;
    public static final int mediaRowSelector = 2131362229;
    public static final int mediaRowSeparator = 2131362230;
    public static final int media_actions = 2131362231;
    public static final int media_codec = 2131362232;
    public static final int message = 2131362236;
    public static final int message_tv = 2131362237;
    public static final int mini = 2131362239;
    public static final int month_grid = 2131362243;
    public static final int month_navigation_bar = 2131362244;
    public static final int month_navigation_fragment_toggle = 2131362245;
    public static final int month_navigation_next = 2131362246;
    public static final int month_navigation_previous = 2131362247;
    public static final int month_title = 2131362248;
    public static final int more_actions_dock = 2131362249;
    /**
     * The mtrl_ names from mtrl_calendar_day_selector_frame to mtrl_picker_title_text take 21
     * consecutive values, 2131362250 to 2131362270.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362250;
    public static final int mtrl_calendar_days_of_week = 2131362251;
    public static final int mtrl_calendar_frame = 2131362252;
    public static final int mtrl_calendar_main_pane = 2131362253;
    public static final int mtrl_calendar_months = 2131362254;
    public static final int mtrl_calendar_selection_frame = 2131362255;
    public static final int mtrl_calendar_text_input_frame = 2131362256;
    public static final int mtrl_calendar_year_selector_frame = 2131362257;
    public static final int mtrl_card_checked_layer_id = 2131362258;
    public static final int mtrl_child_content_container = 2131362259;
    public static final int mtrl_internal_children_alpha_tag = 2131362260;
    public static final int mtrl_motion_snapshot_view = 2131362261;
    public static final int mtrl_picker_fullscreen = 2131362262;
    public static final int mtrl_picker_header = 2131362263;
    public static final int mtrl_picker_header_selection_text = 2131362264;
    public static final int mtrl_picker_header_title_and_selection = 2131362265;
    public static final int mtrl_picker_header_toggle = 2131362266;
    public static final int mtrl_picker_text_input_date = 2131362267;
    public static final int mtrl_picker_text_input_range_end = 2131362268;
    public static final int mtrl_picker_text_input_range_start = 2131362269;
    public static final int mtrl_picker_title_text = 2131362270;
    public static final int multiply = 2131362271;
    public static final int navigation_header_container = 2131362272;
    public static final int navigator_container = 2131362273;
    public static final int none = 2131362280;
    public static final int normal = 2131362281;
    public static final int notification_background = 2131362282;
    public static final int notification_main_column = 2131362283;
    public static final int notification_main_column_container = 2131362284;
    public static final int off = 2131362285;
    public static final int on = 2131362286;
    public static final int onboarding_fragment_root = 2131362287;
    public static final int outline = 2131362289;
    public static final int packed = 2131362290;
    public static final int page_container = 2131362291;
    public static final int page_indicator = 2131362292;
    public static final int pager = 2131362293;
    public static final int parallax = 2131362294;
    public static final int parent = 2131362295;
    public static final int parentPanel = 2131362296;
    public static final int parent_matrix = 2131362297;
    public static final int password_toggle = 2131362298;
    public static final int paused = 2131362299;
    public static final int percent = 2131362303;
    public static final int permission_list = 2131362304;
    public static final int photoViewContainer = 2131362305;
    public static final int picker = 2131362306;
    public static final int pin = 2131362307;
    public static final int placeholderView = 2131362308;
    public static final int playback_controls_dock = 2131362309;
    public static final int playback_fragment_background = 2131362310;
    public static final int playback_fragment_root = 2131362311;
    public static final int playback_progress = 2131362312;
    public static final int player_fragment_video_view = 2131362313;
    public static final int playing = 2131362315;
    public static final int privacy_webview = 2131362317;
    /**
     * progress_circular (2131362319) is preceded in value by progressBar (2131362318), which is
     * declared near the end. progressBar sorts first because B (0x42) is compared with the
     * underscore (0x5F).
     */
    public static final int progress_circular = 2131362319;
    public static final int progress_horizontal = 2131362320;
    public static final int radio = 2131362321;
    /**
     * recyclerView (2131362322) and recycler_view (2131362323) are separate ids that differ only
     * by the underscore. A lookup with one never finds a view that carries the other, so a mix-up
     * between them yields null rather than a compile error.
     */
    public static final int recyclerView = 2131362322;
    public static final int recycler_view = 2131362323;
    public static final int render_layout = 2131362325;
    public static final int right = 2131362329;
    public static final int right_icon = 2131362330;
    public static final int right_side = 2131362331;
    public static final int rounded = 2131362335;
    public static final int row_content = 2131362336;
    public static final int row_header = 2131362337;
    public static final int row_header_description = 2131362338;
    public static final int row_index_key = 2131362340;
    public static final int save_non_transition_alpha = 2131362343;
    public static final int save_overlay_view = 2131362344;
    public static final int scale = 2131362346;
    public static final int scale_frame = 2131362347;
    public static final int screen = 2131362349;
    public static final int scrollIndicatorDown = 2131362351;
    public static final int scrollIndicatorUp = 2131362352;
    public static final int scrollView = 2131362353;
    public static final int scrollable = 2131362354;
    public static final int search_badge = 2131362356;
    public static final int search_bar = 2131362357;
    public static final int search_button = 2131362358;
    public static final int search_close_btn = 2131362359;
    public static final int search_edit_frame = 2131362361;
    public static final int search_go_btn = 2131362362;
    public static final int search_mag_icon = 2131362363;
    public static final int search_orb = 2131362365;
    public static final int search_plate = 2131362366;
    public static final int search_src_text = 2131362367;
    public static final int search_voice_btn = 2131362368;
    public static final int secondary_controls_dock = 2131362370;
    public static final int seek_layout = 2131362371;
    public static final int seekbar = 2131362372;
    public static final int seekbar_value = 2131362373;
    public static final int select_dialog_listview = 2131362374;
    public static final int selected = 2131362375;
    public static final int separate_time = 2131362376;
    public static final int separator = 2131362377;
    public static final int seri_content = 2131362378;
    public static final int settings_dialog_container = 2131362382;
    public static final int settings_preference_fragment_container = 2131362383;
    public static final int shortcut = 2131362384;
    public static final int slide = 2131362401;
    public static final int smallLabel = 2131362402;
    public static final int snackbar_action = 2131362403;
    public static final int snackbar_text = 2131362404;
    public static final int soft_codec = 2131362407;
    public static final int spacer = 2131362408;
    public static final int spinner = 2131362411;
    public static final int split_action_bar = 2131362412;
    public static final int spread = 2131362413;
    public static final int spread_inside = 2131362414;
    public static final int src_atop = 2131362415;
    public static final int src_in = 2131362416;
    public static final int src_over = 2131362417;
    public static final int start = 2131362419;
    public static final int status_bar_latest_event_content = 2131362423;
    public static final int stretch = 2131362426;
    public static final int submenuarrow = 2131362427;
    public static final int submit_area = 2131362428;
    public static final int switchWidget = 2131362430;
    public static final int tabMode = 2131362433;
    /**
     * The tag_ values have gaps: 2131362439, 2131362440, 2131362442, 2131362443 and 2131362446 are
     * not held by any field here. Like any id, these ints can also serve as keys for
     * View.setTag(int, Object), where equality of the key is again the only thing compared.
     */
    public static final int tag_accessibility_actions = 2131362435;
    public static final int tag_accessibility_clickable_spans = 2131362436;
    public static final int tag_accessibility_heading = 2131362437;
    public static final int tag_accessibility_pane_title = 2131362438;
    public static final int tag_ignore = 2131362441;
    public static final int tag_screen_reader_focusable = 2131362444;
    public static final int tag_transition_group = 2131362445;
    public static final int tag_unhandled_key_event_manager = 2131362447;
    public static final int tag_unhandled_key_listeners = 2131362448;
    public static final int tag_view_name = 2131362449;
    public static final int test_checkbox_android_button_tint = 2131362451;
    public static final int test_checkbox_app_button_tint = 2131362452;
    public static final int test_radiobutton_android_button_tint = 2131362453;
    public static final int test_radiobutton_app_button_tint = 2131362454;
    /**
     * text (2131362456) and text2 (2131362457) come before textSpacerNoButtons (2131362460)
     * because the digit 2 (0x32) sorts below S (0x53). The text_ names follow at 2131362463,
     * because the underscore sorts above capitals but below lower-case letters.
     */
    public static final int text = 2131362456;
    public static final int text2 = 2131362457;
    public static final int textSpacerNoButtons = 2131362460;
    public static final int textSpacerNoTitle = 2131362461;
    public static final int text_input_end_icon = 2131362463;
    public static final int text_input_start_icon = 2131362464;
    public static final int textinput_counter = 2131362466;
    public static final int textinput_error = 2131362467;
    public static final int textinput_helper_text = 2131362468;
    public static final int textinput_placeholder = 2131362469;
    public static final int textinput_prefix_text = 2131362470;
    public static final int textinput_suffix_text = 2131362471;
    public static final int thumbs_row = 2131362473;
    public static final int time = 2131362474;
    public static final int tips = 2131362475;
    public static final int title = 2131362476;
    public static final int titleDividerNoCustom = 2131362477;
    public static final int title_badge = 2131362478;
    public static final int title_bar = 2131362479;
    public static final int title_codec = 2131362480;
    public static final int title_codec_mode = 2131362481;
    public static final int title_hevc_mode = 2131362482;
    public static final int title_orb = 2131362483;
    public static final int title_render_mode = 2131362484;
    public static final int title_seek_mode = 2131362485;
    public static final int title_template = 2131362486;
    public static final int title_text = 2131362487;
    public static final int top = 2131362489;
    public static final int topPanel = 2131362490;
    public static final int total_time = 2131362491;
    public static final int touch_outside = 2131362492;
    public static final int transitionPosition = 2131362494;
    public static final int transition_current_scene = 2131362495;
    public static final int transition_layout_save = 2131362496;
    public static final int transition_position = 2131362497;
    public static final int transition_scene_layoutid_cache = 2131362498;
    public static final int transition_transform = 2131362499;
    public static final int transport_row = 2131362500;
    /**
     * The tt_ names form a gap-free block. From tt_ad_container at 2131362501 to
     * tt_video_traffic_tip_tv at 2131362707 there are 207 names on 207 consecutive values, so the
     * block has no room for another id without renumbering.
     */
    public static final int tt_ad_container = 2131362501;
    public static final int tt_ad_content_layout = 2131362502;
    public static final int tt_ad_logo = 2131362503;
    public static final int tt_app_detail_back_tv = 2131362504;
    public static final int tt_app_developer_tv = 2131362505;
    public static final int tt_app_name_tv = 2131362506;
    public static final int tt_app_privacy_back_tv = 2131362507;
    public static final int tt_app_privacy_title = 2131362508;
    public static final int tt_app_privacy_tv = 2131362509;
    public static final int tt_app_privacy_url_tv = 2131362510;
    public static final int tt_app_version_tv = 2131362511;
    public static final int tt_appdownloader_action = 2131362512;
    public static final int tt_appdownloader_desc = 2131362513;
    public static final int tt_appdownloader_download_progress = 2131362514;
    public static final int tt_appdownloader_download_progress_new = 2131362515;
    public static final int tt_appdownloader_download_size = 2131362516;
    public static final int tt_appdownloader_download_status = 2131362517;
    public static final int tt_appdownloader_download_success = 2131362518;
    public static final int tt_appdownloader_download_success_size = 2131362519;
    public static final int tt_appdownloader_download_success_status = 2131362520;
    public static final int tt_appdownloader_download_text = 2131362521;
    public static final int tt_appdownloader_icon = 2131362522;
    public static final int tt_appdownloader_root = 2131362523;
    public static final int tt_backup_draw_bg = 2131362524;
    public static final int tt_battery_time_layout = 2131362525;
    public static final int tt_browser_download_btn = 2131362526;
    public static final int tt_browser_download_btn_stub = 2131362527;
    public static final int tt_browser_progress = 2131362528;
    public static final int tt_browser_titlebar_dark_view_stub = 2131362529;
    public static final int tt_browser_titlebar_view_stub = 2131362530;
    public static final int tt_browser_webview = 2131362531;
    public static final int tt_browser_webview_loading = 2131362532;
    public static final int tt_bu_close = 2131362533;
    public static final int tt_bu_desc = 2131362534;
    public static final int tt_bu_dislike = 2131362535;
    public static final int tt_bu_download = 2131362536;
    public static final int tt_bu_icon = 2131362537;
    public static final int tt_bu_img = 2131362538;
    /**
     * tt_bu_img is 2131362538, and tt_bu_img_1 to tt_bu_img_3 follow at 2131362539 to 2131362541
     * because the shorter name is a prefix of the numbered ones. tt_bu_img_container and
     * tt_bu_img_content then come at 2131362542 and 2131362543, since digits sort below letters.
     */
    public static final int tt_bu_img_1 = 2131362539;
    public static final int tt_bu_img_2 = 2131362540;
    public static final int tt_bu_img_3 = 2131362541;
    public static final int tt_bu_img_container = 2131362542;
    public static final int tt_bu_img_content = 2131362543;
    public static final int tt_bu_name = 2131362544;
    public static final int tt_bu_score = 2131362545;
    public static final int tt_bu_score_bar = 2131362546;
    public static final int tt_bu_title = 2131362547;
    public static final int tt_bu_video_container = 2131362548;
    public static final int tt_bu_video_container_inner = 2131362549;
    public static final int tt_bu_video_icon = 2131362550;
    public static final int tt_bu_video_name1 = 2131362551;
    public static final int tt_bu_video_name2 = 2131362552;
    public static final int tt_bu_video_score = 2131362553;
    public static final int tt_bu_video_score_bar = 2131362554;
    public static final int tt_click_lower_non_content_layout = 2131362555;
    public static final int tt_click_upper_non_content_layout = 2131362556;
    public static final int tt_column_line = 2131362557;
    public static final int tt_comment_backup = 2131362558;
    public static final int tt_comment_close = 2131362559;
    public static final int tt_comment_commit = 2131362560;
    public static final int tt_comment_content = 2131362561;
    public static final int tt_comment_number = 2131362562;
    public static final int tt_comment_vertical = 2131362563;
    public static final int tt_dislike_comment_layout = 2131362564;
    public static final int tt_dislike_layout = 2131362565;
    public static final int tt_dislike_line1 = 2131362566;
    public static final int tt_download_app_btn = 2131362567;
    public static final int tt_download_app_detail = 2131362568;
    public static final int tt_download_app_developer = 2131362569;
    public static final int tt_download_app_privacy = 2131362570;
    public static final int tt_download_app_version = 2131362571;
    public static final int tt_download_btn = 2131362572;
    public static final int tt_download_cancel = 2131362573;
    public static final int tt_download_icon = 2131362574;
    public static final int tt_download_layout = 2131362575;
    public static final int tt_download_title = 2131362576;
    public static final int tt_edit_suggestion = 2131362577;
    public static final int tt_filer_words_lv = 2131362578;
    public static final int tt_full_splash_bar_layout = 2131362579;
    public static final int tt_image = 2131362580;
    public static final int tt_image_group_layout = 2131362581;
    public static final int tt_insert_ad_img = 2131362582;
    public static final int tt_insert_ad_logo = 2131362583;
    public static final int tt_insert_ad_text = 2131362584;
    public static final int tt_insert_dislike_icon_img = 2131362585;
    public static final int tt_insert_express_ad_fl = 2131362586;
    public static final int tt_install_btn_no = 2131362587;
    public static final int tt_install_btn_yes = 2131362588;
    public static final int tt_install_content = 2131362589;
    public static final int tt_install_title = 2131362590;
    public static final int tt_item_desc_tv = 2131362591;
    public static final int tt_item_select_img = 2131362592;
    public static final int tt_item_title_tv = 2131362593;
    public static final int tt_item_tv = 2131362594;
    public static final int tt_item_tv_son = 2131362595;
    public static final int tt_lite_web_back = 2131362596;
    public static final int tt_lite_web_title = 2131362597;
    public static final int tt_lite_web_view = 2131362598;
    public static final int tt_message = 2131362599;
    public static final int tt_middle_page_layout = 2131362600;
    public static final int tt_native_video_container = 2131362601;
    public static final int tt_native_video_frame = 2131362602;
    public static final int tt_native_video_img_cover = 2131362603;
    public static final int tt_native_video_img_cover_viewStub = 2131362604;
    public static final int tt_native_video_img_id = 2131362605;
    public static final int tt_native_video_layout = 2131362606;
    public static final int tt_native_video_play = 2131362607;
    public static final int tt_native_video_titlebar = 2131362608;
    public static final int tt_negtive = 2131362609;
    public static final int tt_open_app_detail_layout = 2131362610;
    public static final int tt_personalization_layout = 2131362611;
    public static final int tt_personalization_name = 2131362612;
    public static final int tt_playable_ad_close = 2131362613;
    public static final int tt_playable_ad_close_layout = 2131362614;
    public static final int tt_playable_ad_dislike = 2131362615;
    public static final int tt_playable_ad_mute = 2131362616;
    public static final int tt_playable_loading = 2131362617;
    public static final int tt_playable_pb_view = 2131362618;
    public static final int tt_playable_play = 2131362619;
    public static final int tt_playable_progress_tip = 2131362620;
    public static final int tt_positive = 2131362621;
    public static final int tt_privacy_layout = 2131362622;
    public static final int tt_privacy_list = 2131362623;
    public static final int tt_privacy_webview = 2131362624;
    public static final int tt_rb_score = 2131362625;
    public static final int tt_rb_score_backup = 2131362626;
    public static final int tt_reward_ad_appname = 2131362627;
    public static final int tt_reward_ad_appname_backup = 2131362628;
    public static final int tt_reward_ad_download = 2131362629;
    public static final int tt_reward_ad_download_backup = 2131362630;
    public static final int tt_reward_ad_download_layout = 2131362631;
    public static final int tt_reward_ad_icon = 2131362632;
    public static final int tt_reward_ad_icon_backup = 2131362633;
    public static final int tt_reward_browser_webview = 2131362634;
    public static final int tt_reward_full_endcard_backup = 2131362635;
    public static final int tt_reward_playable_loading = 2131362636;
    public static final int tt_reward_root = 2131362637;
    public static final int tt_rl_download = 2131362638;
    public static final int tt_root_view = 2131362639;
    public static final int tt_scroll_view = 2131362640;
    public static final int tt_splash_ad_gif = 2131362641;
    public static final int tt_splash_bar_text = 2131362642;
    public static final int tt_splash_express_container = 2131362643;
    public static final int tt_splash_skip_btn = 2131362644;
    public static final int tt_splash_video_ad_mute = 2131362645;
    public static final int tt_splash_video_container = 2131362646;
    public static final int tt_title = 2131362647;
    public static final int tt_titlebar_app_detail = 2131362648;
    public static final int tt_titlebar_app_name = 2131362649;
    public static final int tt_titlebar_app_privacy = 2131362650;
    public static final int tt_titlebar_back = 2131362651;
    public static final int tt_titlebar_close = 2131362652;
    public static final int tt_titlebar_detail_layout = 2131362653;
    public static final int tt_titlebar_developer = 2131362654;
    public static final int tt_titlebar_dislike = 2131362655;
    public static final int tt_titlebar_title = 2131362656;
    public static final int tt_top_countdown = 2131362657;
    public static final int tt_top_dislike = 2131362658;
    public static final int tt_top_layout_proxy = 2131362659;
    public static final int tt_top_mute = 2131362660;
    public static final int tt_top_skip = 2131362661;
    public static final int tt_video_ad_bottom_layout = 2131362662;
    public static final int tt_video_ad_button = 2131362663;
    public static final int tt_video_ad_button_draw = 2131362664;
    public static final int tt_video_ad_close = 2131362665;
    public static final int tt_video_ad_close_layout = 2131362666;
    public static final int tt_video_ad_cover = 2131362667;
    public static final int tt_video_ad_cover_center_layout = 2131362668;
    public static final int tt_video_ad_cover_center_layout_draw = 2131362669;
    public static final int tt_video_ad_covers = 2131362670;
    public static final int tt_video_ad_finish_cover_image = 2131362671;
    public static final int tt_video_ad_full_screen = 2131362672;
    public static final int tt_video_ad_logo_image = 2131362673;
    public static final int tt_video_ad_name = 2131362674;
    public static final int tt_video_ad_replay = 2131362675;
    public static final int tt_video_app_detail = 2131362676;
    public static final int tt_video_app_detail_layout = 2131362677;
    public static final int tt_video_app_name = 2131362678;
    public static final int tt_video_app_privacy = 2131362679;
    public static final int tt_video_back = 2131362680;
    public static final int tt_video_btn_ad_image_tv = 2131362681;
    public static final int tt_video_close = 2131362682;
    public static final int tt_video_current_time = 2131362683;
    public static final int tt_video_developer = 2131362684;
    public static final int tt_video_draw_layout_viewStub = 2131362685;
    public static final int tt_video_fullscreen_back = 2131362686;
    public static final int tt_video_loading_cover_image = 2131362687;
    public static final int tt_video_loading_progress = 2131362688;
    public static final int tt_video_loading_retry = 2131362689;
    public static final int tt_video_loading_retry_layout = 2131362690;
    public static final int tt_video_play = 2131362691;
    public static final int tt_video_progress = 2131362692;
    public static final int tt_video_retry = 2131362693;
    public static final int tt_video_retry_des = 2131362694;
    public static final int tt_video_reward_bar = 2131362695;
    public static final int tt_video_reward_container = 2131362696;
    public static final int tt_video_seekbar = 2131362697;
    public static final int tt_video_time_left_time = 2131362698;
    public static final int tt_video_time_play = 2131362699;
    public static final int tt_video_title = 2131362700;
    public static final int tt_video_top_layout = 2131362701;
    public static final int tt_video_top_title = 2131362702;
    public static final int tt_video_traffic_continue_play_btn = 2131362703;
    public static final int tt_video_traffic_continue_play_tv = 2131362704;
    public static final int tt_video_traffic_tip_layout = 2131362705;
    public static final int tt_video_traffic_tip_layout_viewStub = 2131362706;
    public static final int tt_video_traffic_tip_tv = 2131362707;
    /**
     * Unlike the tt_ block, the tv_ values are sparse: tv_app_developer is 2131362711 and
     * tv_app_name is 2131362715. One gap is filled by tv_replay, declared near the end at
     * 2131362755, between tv_permission_title (2131362753) and tv_retry (2131362756).
     */
    public static final int tv_app_detail = 2131362710;
    public static final int tv_app_developer = 2131362711;
    public static final int tv_app_name = 2131362715;
    public static final int tv_app_privacy = 2131362716;
    public static final int tv_app_version = 2131362717;
    public static final int tv_cancel = 2131362721;
    public static final int tv_confirm = 2131362723;
    public static final int tv_content = 2131362724;
    public static final int tv_empty = 2131362727;
    public static final int tv_error_info = 2131362731;
    public static final int tv_give_up = 2131362737;
    public static final int tv_pager_indicator = 2131362750;
    public static final int tv_permission_description = 2131362752;
    public static final int tv_permission_title = 2131362753;
    public static final int tv_retry = 2131362756;
    public static final int tv_save = 2131362758;
    public static final int tv_text = 2131362760;
    public static final int tv_title = 2131362762;
    public static final int unchecked = 2131362775;
    public static final int uniform = 2131362776;
    public static final int unlabeled = 2131362777;
    public static final int up = 2131362778;
    public static final int video_surface = 2131362789;
    public static final int video_surface_container = 2131362790;
    public static final int view_offset_helper = 2131362792;
    public static final int visible = 2131362794;
    public static final int visible_removing_fragment_view_tag = 2131362795;
    public static final int vod_play_title = 2131362798;
    public static final int web_frame = 2131362804;
    public static final int web_parent_layout_id = 2131362805;
    public static final int withinBounds = 2131362808;
    public static final int wrap = 2131362809;
    public static final int wrap_content = 2131362810;
    public static final int xpopup_divider = 2131362812;
    public static final int xpopup_divider_h = 2131362813;
    /**
     * zero_corner_chip holds the largest value in the class, 2131362814, which is below
     * Integer.MAX_VALUE (2147483647). Every id here is therefore a positive int and none can equal
     * View.NO_ID, which is -1.
     */
    public static final int zero_corner_chip = 2131362814;
    /**
     * From here the declarations leave name order, but each value still lands in the gap its name
     * would occupy in the sorted run above. codec_exo at 2131361964 lies between click_desc
     * (2131361955) and column (2131361968), as codec sorts before column at the third character.
     * codec_ijk and codec_media take 2131361965 and 2131361966. Declaration order has no effect in
     * Java, so these fields behave exactly like the others.
     */
    public static final int codec_exo = 2131361964;
    public static final int codec_ijk = 2131361965;
    public static final int codec_media = 2131361966;
    /**
     * The cover_ entries run from 2131361989 to 2131362008 and slot between coordinator
     * (2131361987) and current_time (2131362009) in the main run. That fits name order, since coo
     * sorts before cov and cov before cur.
     */
    public static final int cover_bottom_seek_bar = 2131361989;
    public static final int cover_player_controller_bottom_container = 2131361990;
    public static final int cover_player_controller_image_view_back_icon = 2131361991;
    public static final int cover_player_controller_image_view_play_state = 2131361992;
    public static final int cover_player_controller_image_view_play_state2 = 2131361993;
    public static final int cover_player_controller_seek_bar = 2131361994;
    public static final int cover_player_controller_text_view_curr_time = 2131361995;
    public static final int cover_player_controller_text_view_total_time = 2131361996;
    public static final int cover_player_controller_text_view_video_title = 2131361997;
    public static final int cover_player_controller_top_container = 2131361998;
    /**
     * This box entry (2131361999) and the brightness text entry below (2131362001) surround
     * cover_player_gesture_operation_brightness_icon, which is declared in the main run at
     * 2131362000. The three brightness ids are consecutive even though their declarations are far
     * apart.
     */
    public static final int cover_player_gesture_operation_brightness_box = 2131361999;
    public static final int cover_player_gesture_operation_brightness_text = 2131362001;
    public static final int cover_player_gesture_operation_fast_forward_box = 2131362002;
    public static final int cover_player_gesture_operation_fast_forward_text_view_progress_time = 2131362003;
    public static final int cover_player_gesture_operation_fast_forward_text_view_step_time = 2131362004;
    public static final int cover_player_gesture_operation_volume_box = 2131362005;
    public static final int cover_player_gesture_operation_volume_icon = 2131362006;
    public static final int cover_player_gesture_operation_volume_text = 2131362007;
    public static final int cover_player_loading_title_tv = 2131362008;
    public static final int h_codec = 2131362115;
    /**
     * mode_codec, mode_s and mode_t take 2131362240 to 2131362242, which is directly before
     * month_grid at 2131362243 in the main run. This fits because mod sorts before mon.
     */
    public static final int mode_codec = 2131362240;
    public static final int mode_s = 2131362241;
    public static final int mode_t = 2131362242;
    public static final int progressBar = 2131362318;
    /**
     * rg_coded is 2131362328, between render_layout (2131362325) and right (2131362329). g sorts
     * above e and below i at the second character, so the value matches where the name would sort.
     */
    public static final int rg_coded = 2131362328;
    public static final int s_codec = 2131362342;
    /**
     * state_bottom_seek (2131362420) and state_hevc (2131362421) fall between start (2131362419)
     * and status_bar_latest_event_content (2131362423). The comparison is start against state at
     * the fourth character (r below t), then state against status at the fifth (e below u).
     */
    public static final int state_bottom_seek = 2131362420;
    public static final int state_hevc = 2131362421;
    /**
     * text_mode is 2131362465, between text_input_start_icon (2131362464) and textinput_counter
     * (2131362466). text_input sorts before text_mode because i is below m, and text_mode sorts
     * before textinput because the underscore (0x5F) is below i (0x69).
     */
    public static final int text_mode = 2131362465;
    /**
     * tv_replay is 2131362755, filling the gap in the tv_ run. 2131362754 stays unassigned:
     * tv_permission_title (2131362753) is the last value below it and tv_retry (2131362756) the
     * next above.
     */
    public static final int tv_replay = 2131362755;

    /**
     * The only constructor is private, so code outside this class cannot create an instance.
     * Combined with the final modifier, this leaves the static fields as the class's whole
     * surface.
     */
    private R$id() {
    }
}
