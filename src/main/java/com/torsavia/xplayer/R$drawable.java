/*
 * Maps drawable resource names to int ids that Android calls taking a drawable resource id can
 * accept. Each field holds one id. Most fields are compile-time constants. Twenty-six are blank
 * finals that only get their values when the static block runs during class initialization.
 * Nothing here changes after that, so reads need no ordering beyond the JVM's own class
 * initialization, which happens before any outside read of a blank final.
 */
package com.torsavia.xplayer;

/**
 * Final class with only static fields and a private constructor, so it is never subclassed or
 * instantiated and serves purely as a namespace for ids.
 */
public final class R$drawable {
  /**
   * Fields are listed in alphabetical order, and their values, including those set in the static
   * block, rise strictly in that same order, which makes every id here distinct. For example,
   * abc_ab_share_pack_mtrl_alpha is 0x7f070006 and abc_action_bar_item_background_material is
   * 0x7f070007.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  
  public static final int abc_btn_borderless_material = 0x7f070008;
  
  public static final int abc_btn_check_material = 0x7f070009;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;
  
  public static final int abc_btn_colored_material = 0x7f07000c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f07000d;
  
  public static final int abc_btn_radio_material = 0x7f07000e;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;
  
  public static final int abc_cab_background_internal_bg = 0x7f070013;
  
  public static final int abc_cab_background_top_material = 0x7f070014;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;
  
  public static final int abc_control_background_material = 0x7f070016;
  
  public static final int abc_dialog_material_background = 0x7f070017;
  
  public static final int abc_edit_text_material = 0x7f070018;
  
  public static final int abc_ic_ab_back_material = 0x7f070019;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;
  
  public static final int abc_ic_clear_material = 0x7f07001b;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;
  
  public static final int abc_ic_go_search_api_material = 0x7f07001d;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070020;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;
  
  public static final int abc_ic_search_api_material = 0x7f070024;
  
  public static final int abc_ic_star_black_16dp = 0x7f070025;
  
  public static final int abc_ic_star_black_36dp = 0x7f070026;
  
  public static final int abc_ic_star_black_48dp = 0x7f070027;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f070028;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f070029;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f07002a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07002b;
  
  public static final int abc_item_background_holo_dark = 0x7f07002c;
  
  public static final int abc_item_background_holo_light = 0x7f07002d;
  
  public static final int abc_list_divider_material = 0x7f07002e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;
  
  public static final int abc_list_focused_holo = 0x7f070030;
  
  public static final int abc_list_longpressed_holo = 0x7f070031;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070032;
  
  public static final int abc_list_pressed_holo_light = 0x7f070033;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070034;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070035;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070036;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070037;
  
  public static final int abc_list_selector_holo_dark = 0x7f070038;
  
  public static final int abc_list_selector_holo_light = 0x7f070039;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07003b;
  
  public static final int abc_ratingbar_indicator_material = 0x7f07003c;
  
  public static final int abc_ratingbar_material = 0x7f07003d;
  
  public static final int abc_ratingbar_small_material = 0x7f07003e;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070042;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070043;
  
  public static final int abc_seekbar_thumb_material = 0x7f070044;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070045;
  
  public static final int abc_seekbar_track_material = 0x7f070046;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070047;
  
  public static final int abc_spinner_textfield_background_material = 0x7f070048;
  
  public static final int abc_switch_thumb_material = 0x7f070049;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;
  
  public static final int abc_tab_indicator_material = 0x7f07004b;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;
  
  public static final int abc_text_cursor_material = 0x7f07004d;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004f;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070051;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070052;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070053;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070054;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070055;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070057;
  
  public static final int abc_textfield_search_material = 0x7f070058;
  
  /**
   * The next value skips from 0x7f070059 to 0x7f07005c, so ids are not contiguous. Code must not
   * compute one id by adding an offset to another; it should always read the named field.
   */
  public static final int abc_vector_test = 0x7f070059;
  
  public static final int ad_browser_progressbar = 0x7f07005c;
  
  public static final int ad_consent_dialog_btn_background = 0x7f070060;
  
  public static final int ad_mark = 0x7f070063;
  
  public static final int ad_native_banner_background = 0x7f070065;
  
  public static final int ad_native_card_btn_background = 0x7f070067;
  
  public static final int avd_hide_password = 0x7f07006f;
  
  public static final int avd_show_password = 0x7f070070;
  
  public static final int bg_center = 0x7f070078;
  
  public static final int bg_common_btn_light = 0x7f070079;
  
  public static final int bg_common_btn_light2 = 0x7f07007a;
  
  public static final int bg_native_ad_action_btn = 0x7f070083;
  
  /**
   * Blank final with no initializer. Its value 0x7f070084 comes from the static block, which
   * places it between bg_native_ad_action_btn (0x7f070083) and bg_sound_progress (0x7f070087).
   * Because it is not a constant expression, it cannot be a switch case label or an annotation
   * value.
   */
  public static final int bg_popmenu_black;
  
  public static final int bg_popmenu_white;
  
  public static final int bg_sound_progress = 0x7f070087;
  
  /**
   * Also a blank final, set to 0x7f07008e in the static block. The same switch and annotation
   * limits apply to it as to every field without an initializer.
   */
  public static final int btn_black_selector;
  
  /**
   * Distinct from ic_close further down: close is 0x7f07009e and ic_close is 0x7f0700d9, so
   * swapping one for the other picks a different drawable.
   */
  public static final int close = 0x7f07009e;
  
  public static final int common_full_open_on_phone = 0x7f07009f;
  
  public static final int common_google_signin_btn_icon_dark = 0x7f0700a0;
  
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0700a1;
  
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0700a2;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0700a3;
  
  public static final int common_google_signin_btn_icon_disabled = 0x7f0700a4;
  
  public static final int common_google_signin_btn_icon_light = 0x7f0700a5;
  
  public static final int common_google_signin_btn_icon_light_focused = 0x7f0700a6;
  
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0700a7;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0700a8;
  
  public static final int common_google_signin_btn_text_dark = 0x7f0700a9;
  
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0700aa;
  
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0700ab;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0700ac;
  
  public static final int common_google_signin_btn_text_disabled = 0x7f0700ad;
  
  public static final int common_google_signin_btn_text_light = 0x7f0700ae;
  
  public static final int common_google_signin_btn_text_light_focused = 0x7f0700af;
  
  public static final int common_google_signin_btn_text_light_normal = 0x7f0700b0;
  
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0700b1;
  
  public static final int design_bottom_navigation_item_background = 0x7f0700b3;
  
  public static final int design_fab_background = 0x7f0700b4;
  
  public static final int design_ic_visibility = 0x7f0700b5;
  
  public static final int design_ic_visibility_off = 0x7f0700b6;
  
  public static final int design_password_eye = 0x7f0700b7;
  
  public static final int design_snackbar_background = 0x7f0700b8;
  
  public static final int googleg_disabled_color_18 = 0x7f0700c6;
  
  public static final int googleg_standard_color_18 = 0x7f0700c7;
  
  public static final int ic_audio = 0x7f0700d2;
  
  public static final int ic_back = 0x7f0700d4;
  
  public static final int ic_back_white = 0x7f0700d5;
  
  public static final int ic_brightness = 0x7f0700d6;
  
  /**
   * Blank final set to 0x7f0700d7 in the static block, which fills the slot between ic_brightness
   * (0x7f0700d6) and ic_close (0x7f0700d9).
   */
  public static final int ic_cast_white;
  
  public static final int ic_close = 0x7f0700d9;
  
  public static final int ic_fb5 = 0x7f0700ec;
  
  public static final int ic_ff5 = 0x7f0700f0;
  
  /**
   * The three ic_help fields take the consecutive values 0x7f0700fc, 0x7f0700fd and 0x7f0700fe
   * from the static block. They sit after ic_ff5 (0x7f0700f0) and before ic_list (0x7f07011d).
   */
  public static final int ic_help_brightness;
  
  public static final int ic_help_progress;
  
  public static final int ic_help_sound;
  
  public static final int ic_list = 0x7f07011d;
  
  public static final int ic_lock = 0x7f07011e;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f070128;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f070129;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f07012a;
  
  /**
   * ic_mute, ic_mute_off and ic_mute_on are separate entries with consecutive values 0x7f07012b to
   * 0x7f07012d. Code that swaps icons must name the exact field each time rather than derive one
   * from another.
   */
  public static final int ic_mute;
  
  public static final int ic_mute_off;
  
  public static final int ic_mute_on;
  
  public static final int ic_next_video = 0x7f07012f;
  
  public static final int ic_overflow = 0x7f070133;
  
  /**
   * ic_pause (0x7f070136) and ic_play (0x7f07013b) are both blank finals. A toggle between them
   * therefore compares or assigns run-time ints, not inlined constants.
   */
  public static final int ic_pause;
  
  public static final int ic_play;
  
  public static final int ic_previous_video = 0x7f07013f;
  
  /**
   * The four ic_repeat fields get the consecutive values 0x7f070145 to 0x7f070148. Their order in
   * the static block matches their declaration order, though no assignment depends on another.
   */
  public static final int ic_repeat_loop;
  
  public static final int ic_repeat_order;
  
  public static final int ic_repeat_repeat;
  
  public static final int ic_repeat_shuffle;
  
  /**
   * ic_rotation, ic_rotation_landscape and ic_rotation_portrait take 0x7f07014e, 0x7f07014f and
   * 0x7f070150, which sit just before ic_seekbar_thumb at 0x7f070152.
   */
  public static final int ic_rotation;
  
  public static final int ic_rotation_landscape;
  
  public static final int ic_rotation_portrait;
  
  public static final int ic_seekbar_thumb = 0x7f070152;
  
  /**
   * Blank final set to 0x7f07015b. Here the distinctly named sound_progress is 0x7f0701d2 and
   * bg_sound_progress is 0x7f070087, so the three sound-related names map to three different ids.
   */
  public static final int ic_sound;
  
  /**
   * ic_triangle (0x7f07015e) and ic_triangle_up (0x7f07015f) are adjacent blank finals set in the
   * static block.
   */
  public static final int ic_triangle;
  
  public static final int ic_triangle_up;
  
  public static final int ic_unlock = 0x7f070163;
  
  /**
   * icon_xcast_ad (0x7f07016d) and xcast_ad (0x7f0701e5) are separate ids despite the similar
   * names.
   */
  public static final int icon_xcast_ad = 0x7f07016d;
  
  public static final int mtrl_snackbar_background = 0x7f070195;
  
  public static final int mtrl_tabs_default_indicator = 0x7f070196;
  
  public static final int navigation_empty_icon = 0x7f070198;
  
  public static final int notification_action_background = 0x7f07019c;
  
  public static final int notification_bg = 0x7f07019d;
  
  public static final int notification_bg_low = 0x7f07019e;
  
  public static final int notification_bg_low_normal = 0x7f07019f;
  
  public static final int notification_bg_low_pressed = 0x7f0701a0;
  
  public static final int notification_bg_normal = 0x7f0701a1;
  
  public static final int notification_bg_normal_pressed = 0x7f0701a2;
  
  public static final int notification_icon_background = 0x7f0701a3;
  
  public static final int notification_template_icon_bg = 0x7f0701a4;
  
  public static final int notification_template_icon_low_bg = 0x7f0701a5;
  
  public static final int notification_tile_bg = 0x7f0701a6;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0701a7;
  
  /**
   * Blank final set to 0x7f0701aa, immediately before play_shadow_bottom at 0x7f0701ab.
   */
  public static final int play_list_black_selector;
  
  public static final int play_shadow_bottom = 0x7f0701ab;
  
  public static final int play_shadow_top = 0x7f0701ac;
  
  public static final int player_progress_horizontal = 0x7f0701ad;
  
  public static final int red_dot = 0x7f0701c8;
  
  /**
   * simple_player_center_pause (0x7f0701ce) and simple_player_center_play (0x7f0701cf) are
   * distinct from ic_pause and ic_play, so a center control and a toolbar control can show
   * different drawables.
   */
  public static final int simple_player_center_pause;
  
  public static final int simple_player_center_play;
  
  public static final int simple_player_circle_outline_white_36dp = 0x7f0701d0;
  
  public static final int simple_player_stop_white_24dp = 0x7f0701d1;
  
  public static final int sound_progress = 0x7f0701d2;
  
  public static final int tooltip_frame_dark = 0x7f0701d5;
  
  public static final int tooltip_frame_light = 0x7f0701d6;
  
  /**
   * Last blank final. Its value 0x7f0701dd from the static block falls between tooltip_frame_light
   * (0x7f0701d6) and xcast_ad (0x7f0701e5).
   */
  public static final int video_default_thumb;
  
  /**
   * Highest id in the class at 0x7f0701e5. Because of the alphabetical order, a new name sorting
   * after it would need a still higher value to keep values ascending.
   */
  public static final int xcast_ad = 0x7f0701e5;
  
  // Assigned at class initialization so they are not inlined as compile-time constants
  static {
    // Java's definite-assignment rule requires each blank final to be assigned exactly once here.
    // Deleting a line or assigning a field twice is a compile error, and a field assigned here but
    // also given an initializer above would not compile either.
    bg_popmenu_black = 0x7f070084;
    bg_popmenu_white = 0x7f070085;
    btn_black_selector = 0x7f07008e;
    ic_cast_white = 0x7f0700d7;
    ic_help_brightness = 0x7f0700fc;
    ic_help_progress = 0x7f0700fd;
    ic_help_sound = 0x7f0700fe;
    // These three assignments are consecutive ids following ic_mtrl_chip_close_circle
    // (0x7f07012a). A reader comparing against ic_next_video (0x7f07012f) will see the gap at
    // 0x7f07012e.
    ic_mute = 0x7f07012b;
    ic_mute_off = 0x7f07012c;
    ic_mute_on = 0x7f07012d;
    // ic_pause and ic_play are five apart (0x7f070136 and 0x7f07013b), so no arithmetic relation
    // links the two.
    ic_pause = 0x7f070136;
    ic_play = 0x7f07013b;
    ic_repeat_loop = 0x7f070145;
    ic_repeat_order = 0x7f070146;
    ic_repeat_repeat = 0x7f070147;
    ic_repeat_shuffle = 0x7f070148;
    // Only ids matter here; the order of statements within this block has no effect, because no
    // assignment reads another field.
    ic_rotation = 0x7f07014e;
    ic_rotation_landscape = 0x7f07014f;
    ic_rotation_portrait = 0x7f070150;
    ic_sound = 0x7f07015b;
    ic_triangle = 0x7f07015e;
    ic_triangle_up = 0x7f07015f;
    play_list_black_selector = 0x7f0701aa;
    simple_player_center_pause = 0x7f0701ce;
    simple_player_center_play = 0x7f0701cf;
    // Final assignment of the block. After it runs, all twenty-six blank finals hold their values,
    // and class initialization completes before any outside read returns.
    video_default_thumb = 0x7f0701dd;
  }
  
  /**
   * Private and empty, so no instance can be created; all access goes through the static fields.
   */
  private R$drawable() {}
}
