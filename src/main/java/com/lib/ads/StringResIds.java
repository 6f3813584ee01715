/*
 * Holds a flat table of named int constants that other code reads as StringResIds.name; nothing in
 * the class computes or changes them after initialization. Values rise strictly in declaration
 * order, so no two names share a value, but the sequence skips numbers in several places. Two
 * fields get their values in a static initializer instead of at their declarations, which changes
 * how the compiler treats them compared with the rest.
 */
package com.lib.ads;

/**
 * Declared final and holding only static fields, so it is used without instances; with no
 * constructor written, Java still supplies a default one that nothing here calls.
 */
public final class StringResIds {
    /**
     * A blank final assigned in the static block below rather than here. Because its declaration
     * has no initializer, it is not a compile-time constant: other classes read it at run time
     * instead of copying the value in, and it cannot appear as a switch case label or an
     * annotation argument. Its value is one below ab_web_banner's, which keeps the ascending order
     * intact.
     */
    public static final int ab_app_open;
    /**
     * Declared with a literal, so this field and every other inline-initialized one is a
     * compile-time constant that javac copies into any class that uses it; after a value here
     * changes, those classes must be rebuilt to see the new value.
     */
    public static final int ab_web_banner = 2131755009;
    public static final int abc_action_bar_home_description = 2131755010;
    public static final int abc_action_bar_up_description = 2131755011;
    public static final int abc_action_menu_overflow_description = 2131755012;
    public static final int abc_action_mode_done = 2131755013;
    public static final int abc_activity_chooser_view_see_all = 2131755014;
    public static final int abc_activitychooserview_choose_application = 2131755015;
    public static final int abc_capital_off = 2131755016;
    public static final int abc_capital_on = 2131755017;
    public static final int abc_menu_alt_shortcut_label = 2131755018;
    public static final int abc_menu_ctrl_shortcut_label = 2131755019;
    public static final int abc_menu_delete_shortcut_label = 2131755020;
    public static final int abc_menu_enter_shortcut_label = 2131755021;
    public static final int abc_menu_function_shortcut_label = 2131755022;
    public static final int abc_menu_meta_shortcut_label = 2131755023;
    public static final int abc_menu_shift_shortcut_label = 2131755024;
    public static final int abc_menu_space_shortcut_label = 2131755025;
    public static final int abc_menu_sym_shortcut_label = 2131755026;
    public static final int abc_prepend_shortcut_label = 2131755027;
    public static final int abc_search_hint = 2131755028;
    public static final int abc_searchview_description_clear = 2131755029;
    public static final int abc_searchview_description_query = 2131755030;
    public static final int abc_searchview_description_search = 2131755031;
    public static final int abc_searchview_description_submit = 2131755032;
    public static final int abc_searchview_description_voice = 2131755033;
    public static final int abc_shareactionprovider_share_with = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description = 2131755036;
    /**
     * The value jumps by two from the line above, the first of several gaps. Values are not
     * positions in a list, so code must not derive one identifier by adding an offset to another.
     */
    public static final int ad_attribution = 2131755038;
    /**
     * Like ab_app_open, a blank final set in the static block. Its value falls in the gap between
     * ad_attribution and androidx_startup, so ordering by value still matches declaration order.
     */
    public static final int ad_id_lucky_wind;
    public static final int androidx_startup = 2131755041;
    public static final int app_name = 2131755044;
    public static final int appbar_scrolling_view_behavior = 2131755046;
    public static final int bottom_sheet_behavior = 2131755047;
    public static final int bottomsheet_action_expand_halfway = 2131755048;
    public static final int character_counter_content_description = 2131755050;
    public static final int character_counter_overflowed_content_description = 2131755051;
    public static final int character_counter_pattern = 2131755052;
    public static final int chip_text = 2131755053;
    public static final int clear_text_end_icon_content_description = 2131755054;
    /**
     * Another gap: the value is two above clear_text_end_icon_content_description's, skipping one
     * number.
     */
    public static final int common_google_play_services_enable_button = 2131755056;
    public static final int common_google_play_services_enable_text = 2131755057;
    public static final int common_google_play_services_enable_title = 2131755058;
    public static final int common_google_play_services_install_button = 2131755059;
    public static final int common_google_play_services_install_text = 2131755060;
    public static final int common_google_play_services_install_title = 2131755061;
    public static final int common_google_play_services_notification_channel_name = 2131755062;
    public static final int common_google_play_services_notification_ticker = 2131755063;
    public static final int common_google_play_services_unknown_issue = 2131755064;
    public static final int common_google_play_services_unsupported_text = 2131755065;
    public static final int common_google_play_services_update_button = 2131755066;
    public static final int common_google_play_services_update_text = 2131755067;
    public static final int common_google_play_services_update_title = 2131755068;
    public static final int common_google_play_services_updating_text = 2131755069;
    public static final int common_google_play_services_wear_update_text = 2131755070;
    public static final int common_open_on_phone = 2131755071;
    public static final int common_signin_button_text = 2131755072;
    public static final int common_signin_button_text_long = 2131755073;
    /**
     * The value jumps by thirteen from common_signin_button_text_long, leaving twelve numbers
     * unused in between.
     */
    public static final int error_icon_content_description = 2131755086;
    public static final int exposed_dropdown_menu_content_description = 2131755087;
    public static final int fab_transformation_scrim_behavior = 2131755088;
    public static final int fab_transformation_sheet_behavior = 2131755089;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755099;
    public static final int icon_content_description = 2131755103;
    public static final int item_view_role_description = 2131755105;
    public static final int label = 2131755106;
    public static final int lucky_tips_msg = 2131755108;
    public static final int m3_ref_typeface_brand_medium = 2131755109;
    public static final int m3_ref_typeface_brand_regular = 2131755110;
    public static final int m3_ref_typeface_plain_medium = 2131755111;
    public static final int m3_ref_typeface_plain_regular = 2131755112;
    public static final int m3_sys_motion_easing_emphasized = 2131755113;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131755114;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131755115;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131755116;
    public static final int m3_sys_motion_easing_legacy = 2131755117;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131755118;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131755119;
    public static final int m3_sys_motion_easing_linear = 2131755120;
    public static final int m3_sys_motion_easing_standard = 2131755121;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131755122;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131755123;
    public static final int material_clock_display_divider = 2131755124;
    public static final int material_clock_toggle_content_description = 2131755125;
    public static final int material_hour_selection = 2131755126;
    public static final int material_hour_suffix = 2131755127;
    public static final int material_minute_selection = 2131755128;
    public static final int material_minute_suffix = 2131755129;
    public static final int material_motion_easing_accelerated = 2131755130;
    public static final int material_motion_easing_decelerated = 2131755131;
    public static final int material_motion_easing_emphasized = 2131755132;
    public static final int material_motion_easing_linear = 2131755133;
    public static final int material_motion_easing_standard = 2131755134;
    public static final int material_slider_range_end = 2131755135;
    public static final int material_slider_range_start = 2131755136;
    public static final int material_timepicker_am = 2131755137;
    public static final int material_timepicker_clock_mode_description = 2131755138;
    public static final int material_timepicker_hour = 2131755139;
    public static final int material_timepicker_minute = 2131755140;
    public static final int material_timepicker_pm = 2131755141;
    public static final int material_timepicker_select_time = 2131755142;
    public static final int material_timepicker_text_input_mode_description = 2131755143;
    /**
     * A jump of five from material_timepicker_text_input_mode_description, leaving four numbers
     * unused.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755148;
    public static final int mtrl_chip_close_icon_content_description = 2131755149;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755150;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755151;
    public static final int mtrl_picker_a11y_next_month = 2131755152;
    public static final int mtrl_picker_a11y_prev_month = 2131755153;
    public static final int mtrl_picker_announce_current_selection = 2131755154;
    public static final int mtrl_picker_cancel = 2131755155;
    public static final int mtrl_picker_confirm = 2131755156;
    public static final int mtrl_picker_date_header_selected = 2131755157;
    public static final int mtrl_picker_date_header_title = 2131755158;
    public static final int mtrl_picker_date_header_unselected = 2131755159;
    public static final int mtrl_picker_day_of_week_column_header = 2131755160;
    public static final int mtrl_picker_invalid_format = 2131755161;
    public static final int mtrl_picker_invalid_format_example = 2131755162;
    public static final int mtrl_picker_invalid_format_use = 2131755163;
    public static final int mtrl_picker_invalid_range = 2131755164;
    public static final int mtrl_picker_navigate_to_year_description = 2131755165;
    public static final int mtrl_picker_out_of_range = 2131755166;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755167;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755168;
    public static final int mtrl_picker_range_header_selected = 2131755169;
    public static final int mtrl_picker_range_header_title = 2131755170;
    public static final int mtrl_picker_range_header_unselected = 2131755171;
    public static final int mtrl_picker_save = 2131755172;
    public static final int mtrl_picker_text_input_date_hint = 2131755173;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755174;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755175;
    public static final int mtrl_picker_text_input_day_abbr = 2131755176;
    public static final int mtrl_picker_text_input_month_abbr = 2131755177;
    public static final int mtrl_picker_text_input_year_abbr = 2131755178;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755179;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755180;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755181;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755182;
    public static final int mtrl_timepicker_confirm = 2131755183;
    /**
     * A jump of four from mtrl_timepicker_confirm, leaving three numbers unused.
     */
    public static final int offline_notification_text = 2131755187;
    public static final int offline_notification_title = 2131755188;
    public static final int offline_opt_in_confirm = 2131755189;
    public static final int offline_opt_in_confirmation = 2131755190;
    public static final int offline_opt_in_decline = 2131755191;
    public static final int offline_opt_in_message = 2131755192;
    public static final int offline_opt_in_title = 2131755193;
    public static final int password_toggle_content_description = 2131755196;
    public static final int path_password_eye = 2131755197;
    public static final int path_password_eye_mask_strike_through = 2131755198;
    public static final int path_password_eye_mask_visible = 2131755199;
    public static final int path_password_strike_through = 2131755200;
    public static final int s1 = 2131755205;
    public static final int s2 = 2131755206;
    public static final int s3 = 2131755207;
    public static final int s4 = 2131755208;
    public static final int s5 = 2131755209;
    public static final int s6 = 2131755210;
    public static final int s7 = 2131755211;
    public static final int search_menu_title = 2131755213;
    public static final int status_bar_notification_info_overflow = 2131755214;
    static {
        ab_app_open = 2131755008;
        ad_id_lucky_wind = 2131755040;
    }
}
