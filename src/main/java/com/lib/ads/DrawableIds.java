/*
 * Holds a flat table of named int identifiers as static final fields of one class, with no methods
 * and no state that changes after class initialization. Callers read a field by name to get its
 * number; nothing here maps a number back to a name. The values rise strictly in declaration
 * order, from 2131165190 at the first field to 2131165394 at the last, so no two fields share a
 * value. Most fields are initialised in place, while the six ic_lucky fields are blank finals
 * filled by the static block at the end of the class.
 */
package com.lib.ads;

/**
 * Declared final so it can't be subclassed; it declares no constructor, so Java supplies a default
 * one, though every member is static and is read through the class name.
 */
public final class DrawableIds {
  /**
   * Lowest value in the table; from here each field adds exactly one up to avd_show_password at
   * 2131165272, so within that run a field's value is 2131165190 plus its position counting from
   * zero, e.g. abc_vector_test is 2131165190 + 78 = 2131165268.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

  public static final int abc_action_bar_item_background_material = 2131165191;

  public static final int abc_btn_borderless_material = 2131165192;

  public static final int abc_btn_check_material = 2131165193;

  public static final int abc_btn_check_material_anim = 2131165194;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

  public static final int abc_btn_colored_material = 2131165197;

  public static final int abc_btn_default_mtrl_shape = 2131165198;

  public static final int abc_btn_radio_material = 2131165199;

  public static final int abc_btn_radio_material_anim = 2131165200;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

  public static final int abc_cab_background_internal_bg = 2131165205;

  public static final int abc_cab_background_top_material = 2131165206;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

  public static final int abc_control_background_material = 2131165208;

  public static final int abc_dialog_material_background = 2131165209;

  public static final int abc_edit_text_material = 2131165210;

  public static final int abc_ic_ab_back_material = 2131165211;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

  public static final int abc_ic_clear_material = 2131165213;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

  public static final int abc_ic_go_search_api_material = 2131165215;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

  public static final int abc_ic_menu_overflow_material = 2131165218;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

  public static final int abc_ic_search_api_material = 2131165222;

  public static final int abc_ic_voice_search_api_material = 2131165223;

  public static final int abc_item_background_holo_dark = 2131165224;

  public static final int abc_item_background_holo_light = 2131165225;

  public static final int abc_list_divider_material = 2131165226;

  public static final int abc_list_divider_mtrl_alpha = 2131165227;

  public static final int abc_list_focused_holo = 2131165228;

  public static final int abc_list_longpressed_holo = 2131165229;

  public static final int abc_list_pressed_holo_dark = 2131165230;

  public static final int abc_list_pressed_holo_light = 2131165231;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165232;

  public static final int abc_list_selector_background_transition_holo_light = 2131165233;

  public static final int abc_list_selector_disabled_holo_dark = 2131165234;

  public static final int abc_list_selector_disabled_holo_light = 2131165235;

  public static final int abc_list_selector_holo_dark = 2131165236;

  public static final int abc_list_selector_holo_light = 2131165237;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;

  public static final int abc_popup_background_mtrl_mult = 2131165239;

  public static final int abc_ratingbar_indicator_material = 2131165240;

  public static final int abc_ratingbar_material = 2131165241;

  public static final int abc_ratingbar_small_material = 2131165242;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165247;

  public static final int abc_seekbar_thumb_material = 2131165248;

  public static final int abc_seekbar_tick_mark_material = 2131165249;

  public static final int abc_seekbar_track_material = 2131165250;

  public static final int abc_spinner_mtrl_am_alpha = 2131165251;

  public static final int abc_spinner_textfield_background_material = 2131165252;

  public static final int abc_star_black_48dp = 2131165253;

  public static final int abc_star_half_black_48dp = 2131165254;

  public static final int abc_switch_thumb_material = 2131165255;

  public static final int abc_switch_track_mtrl_alpha = 2131165256;

  public static final int abc_tab_indicator_material = 2131165257;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165258;

  public static final int abc_text_cursor_material = 2131165259;

  public static final int abc_text_select_handle_left_mtrl = 2131165260;

  public static final int abc_text_select_handle_middle_mtrl = 2131165261;

  public static final int abc_text_select_handle_right_mtrl = 2131165262;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165263;

  public static final int abc_textfield_default_mtrl_alpha = 2131165264;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;

  public static final int abc_textfield_search_material = 2131165267;

  public static final int abc_vector_test = 2131165268;

  public static final int admob_close_button_black_circle_white_cross = 2131165269;

  public static final int admob_close_button_white_circle_black_cross = 2131165270;

  public static final int avd_hide_password = 2131165271;

  public static final int avd_show_password = 2131165272;

  /**
   * Jumps from 2131165272 to 2131165277, skipping four values, so an identifier can't be computed
   * from its neighbour across this boundary; the eight btn_ fields then climb by one to
   * 2131165284.
   */
  public static final int btn_checkbox_checked_mtrl = 2131165277;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation =
      2131165278;

  public static final int btn_checkbox_unchecked_mtrl = 2131165279;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation =
      2131165280;

  public static final int btn_radio_off_mtrl = 2131165281;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165282;

  public static final int btn_radio_on_mtrl = 2131165283;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165284;

  /**
   * 2131165285 is skipped before this field; from here the common_ fields run without a break to
   * 2131165304, eighteen entries after this one.
   */
  public static final int common_full_open_on_phone = 2131165286;

  public static final int common_google_signin_btn_icon_dark = 2131165287;

  public static final int common_google_signin_btn_icon_dark_focused = 2131165288;

  public static final int common_google_signin_btn_icon_dark_normal = 2131165289;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131165290;

  public static final int common_google_signin_btn_icon_disabled = 2131165291;

  public static final int common_google_signin_btn_icon_light = 2131165292;

  public static final int common_google_signin_btn_icon_light_focused = 2131165293;

  public static final int common_google_signin_btn_icon_light_normal = 2131165294;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131165295;

  public static final int common_google_signin_btn_text_dark = 2131165296;

  public static final int common_google_signin_btn_text_dark_focused = 2131165297;

  public static final int common_google_signin_btn_text_dark_normal = 2131165298;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131165299;

  public static final int common_google_signin_btn_text_disabled = 2131165300;

  public static final int common_google_signin_btn_text_light = 2131165301;

  public static final int common_google_signin_btn_text_light_focused = 2131165302;

  public static final int common_google_signin_btn_text_light_normal = 2131165303;

  public static final int common_google_signin_btn_text_light_normal_background = 2131165304;

  /**
   * Resumes at 2131165308 after 2131165305 to 2131165307 go unused, then counts up by one through
   * googleg_standard_color_18 at 2131165321.
   */
  public static final int design_fab_background = 2131165308;

  public static final int design_ic_visibility = 2131165309;

  public static final int design_ic_visibility_off = 2131165310;

  public static final int design_password_eye = 2131165311;

  public static final int design_snackbar_background = 2131165312;

  public static final int emoji_1_3 = 2131165313;

  public static final int emoji_2_3 = 2131165314;

  public static final int emoji_3_3 = 2131165315;

  public static final int emoji_4_3 = 2131165316;

  public static final int emoji_5_3 = 2131165317;

  public static final int gnt_outline_shape = 2131165318;

  public static final int gnt_rounded_corners_shape = 2131165319;

  public static final int googleg_disabled_color_18 = 2131165320;

  public static final int googleg_standard_color_18 = 2131165321;

  /**
   * The steps widen here: 2131165322 to 2131165325 are skipped before this field, 2131165327 to
   * 2131165330 before the next, and 2131165332 before the ic_lucky values start at 2131165333.
   */
  public static final int ic_clock_black_24dp = 2131165326;

  public static final int ic_keyboard_black_24dp = 2131165331;

  /**
   * Declared without an initializer, so Java requires exactly one assignment to it before class
   * initialization completes; the static block below supplies it, and removing that assignment
   * would stop the class compiling.
   */
  public static final int ic_lucky1;

  public static final int ic_lucky2;

  public static final int ic_lucky3;

  public static final int ic_lucky4;

  public static final int ic_lucky5;

  /**
   * Last of the six blank finals; its value 2131165338 is one below ic_m3_chip_check, so the
   * ascending order holds across both styles of declaration.
   */
  public static final int ic_lucky6;

  /**
   * A plain constant again, 2131165339, so unlike the ic_lucky fields it can serve as a case label
   * in a switch and its value is copied into callers when they compile; changing it means
   * recompiling those callers, while an ic_lucky change is seen at runtime.
   */
  public static final int ic_m3_chip_check = 2131165339;

  public static final int ic_m3_chip_checked_circle = 2131165340;

  public static final int ic_m3_chip_close = 2131165341;

  public static final int ic_mtrl_checked_circle = 2131165342;

  public static final int ic_mtrl_chip_checked_black = 2131165343;

  public static final int ic_mtrl_chip_checked_circle = 2131165344;

  public static final int ic_mtrl_chip_close_circle = 2131165345;

  /**
   * Values 2131165346 to 2131165348 are unused before this entry; the m3_, material_, mtrl_,
   * navigation_ and notification_ fields then step by one each up to
   * notify_panel_notification_icon_bg at 2131165389.
   */
  public static final int m3_appbar_background = 2131165349;

  public static final int m3_popupmenu_background_overlay = 2131165350;

  public static final int m3_radiobutton_ripple = 2131165351;

  public static final int m3_selection_control_ripple = 2131165352;

  public static final int m3_tabs_background = 2131165353;

  public static final int m3_tabs_line_indicator = 2131165354;

  public static final int m3_tabs_rounded_line_indicator = 2131165355;

  public static final int m3_tabs_transparent_background = 2131165356;

  public static final int material_cursor_drawable = 2131165357;

  public static final int material_ic_calendar_black_24dp = 2131165358;

  public static final int material_ic_clear_black_24dp = 2131165359;

  public static final int material_ic_edit_black_24dp = 2131165360;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165361;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165362;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165363;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165364;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131165365;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131165366;

  public static final int mtrl_dialog_background = 2131165367;

  public static final int mtrl_dropdown_arrow = 2131165368;

  public static final int mtrl_ic_arrow_drop_down = 2131165369;

  public static final int mtrl_ic_arrow_drop_up = 2131165370;

  public static final int mtrl_ic_cancel = 2131165371;

  public static final int mtrl_ic_error = 2131165372;

  public static final int mtrl_navigation_bar_item_background = 2131165373;

  public static final int mtrl_popupmenu_background = 2131165374;

  public static final int mtrl_popupmenu_background_overlay = 2131165375;

  public static final int mtrl_tabs_default_indicator = 2131165376;

  public static final int navigation_empty_icon = 2131165377;

  public static final int notification_action_background = 2131165378;

  public static final int notification_bg = 2131165379;

  public static final int notification_bg_low = 2131165380;

  public static final int notification_bg_low_normal = 2131165381;

  public static final int notification_bg_low_pressed = 2131165382;

  public static final int notification_bg_normal = 2131165383;

  public static final int notification_bg_normal_pressed = 2131165384;

  public static final int notification_icon_background = 2131165385;

  public static final int notification_template_icon_bg = 2131165386;

  public static final int notification_template_icon_low_bg = 2131165387;

  public static final int notification_tile_bg = 2131165388;

  public static final int notify_panel_notification_icon_bg = 2131165389;

  /**
   * 2131165390 is skipped, the last break in the sequence; this field and the three after it step
   * by one to the end of the table.
   */
  public static final int test_custom_background = 2131165391;

  public static final int tooltip_frame_dark = 2131165392;

  public static final int tooltip_frame_light = 2131165393;

  /**
   * Highest value, 2131165394; with the lowest at 2131165190 the table spans 205 values, 21 of
   * them unused, leaving the 184 fields declared here, so the field count doesn't give the range.
   */
  public static final int utils_toast_bg = 2131165394;

  // Assigned at class init, so these are not compile-time constants
  static {
    // Runs once when the class is initialised; a read of any ic_lucky field triggers that
    // initialization, whereas reads of the in-place constants above don't, since they are resolved
    // when callers compile. The six values are consecutive, 2131165333 through 2131165338, and
    // none of the assignments reads another field, so their order within the block doesn't change
    // the result.
    ic_lucky1 = 2131165333;
    ic_lucky2 = 2131165334;
    ic_lucky3 = 2131165335;
    ic_lucky4 = 2131165336;
    ic_lucky5 = 2131165337;
    ic_lucky6 = 2131165338;
  }
}
