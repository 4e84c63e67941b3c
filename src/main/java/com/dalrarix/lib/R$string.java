/*
 * Holds int identifiers for Android string resources as public static final constants, so other
 * code can refer to strings by name rather than by number. Nothing is computed at runtime: each
 * field is a constant variable, so javac copies its value into every class that reads it, and
 * those classes must be recompiled if a value here changes. No methods exist and the class cannot
 * be instantiated, so it serves only as a namespace for these values.
 */
package com.dalrarix.lib;

/**
 * Declared final with only static members, so it cannot be subclassed and each constant is read
 * through the class name, as in R$string.lib_rate_btn_cancel.
 */
public final class R$string {
  /**
   * Every value in this class is distinct from every other. Within this run each entry is one
   * higher than the last: this one is 2131624111, and lib_rate_btn_close is 2131624112.
   */
  public static final int lib_rate_btn_cancel = 2131624111;

  public static final int lib_rate_btn_close = 2131624112;

  public static final int lib_rate_btn_go_market = 2131624113;

  public static final int lib_rate_btn_rate = 2131624114;

  public static final int lib_rate_btn_submit = 2131624115;

  public static final int lib_rate_dialog_tip = 2131624116;

  public static final int lib_rate_dislike = 2131624117;

  public static final int lib_rate_feedback_option_1 = 2131624118;

  public static final int lib_rate_feedback_option_2 = 2131624119;

  public static final int lib_rate_feedback_option_3 = 2131624120;

  public static final int lib_rate_feedback_option_4 = 2131624121;

  public static final int lib_rate_feedback_option_6 = 2131624122;

  public static final int lib_rate_feedback_title = 2131624123;

  public static final int lib_rate_five_stars_confirm_tip = 2131624124;

  public static final int lib_rate_five_stars_tip = 2131624125;

  public static final int lib_rate_hate_it = 2131624126;

  public static final int lib_rate_it_is_ok = 2131624127;

  public static final int lib_rate_like_it = 2131624128;

  public static final int lib_rate_love_it = 2131624129;

  /**
   * The sequence skips a number here: lib_rate_love_it is 2131624129 and this is 2131624131. Code
   * must therefore never derive one id by adding an offset to another.
   */
  public static final int lib_rate_roboto_medium = 2131624131;

  public static final int lib_rate_roboto_regular = 2131624132;

  /**
   * This run goes from 2131623939 to 2131623977, below the lib_rate values above, so the order of
   * fields in the file does not follow numeric order.
   */
  public static final int abc_action_bar_home_description = 2131623939;

  public static final int abc_action_bar_up_description = 2131623940;

  public static final int abc_action_menu_overflow_description = 2131623941;

  public static final int abc_action_mode_done = 2131623942;

  public static final int abc_activity_chooser_view_see_all = 2131623943;

  public static final int abc_activitychooserview_choose_application = 2131623944;

  public static final int abc_capital_off = 2131623945;

  public static final int abc_capital_on = 2131623946;

  public static final int abc_font_family_body_1_material = 2131623947;

  public static final int abc_font_family_body_2_material = 2131623948;

  public static final int abc_font_family_button_material = 2131623949;

  public static final int abc_font_family_caption_material = 2131623950;

  public static final int abc_font_family_display_1_material = 2131623951;

  public static final int abc_font_family_display_2_material = 2131623952;

  public static final int abc_font_family_display_3_material = 2131623953;

  public static final int abc_font_family_display_4_material = 2131623954;

  public static final int abc_font_family_headline_material = 2131623955;

  public static final int abc_font_family_menu_material = 2131623956;

  public static final int abc_font_family_subhead_material = 2131623957;

  public static final int abc_font_family_title_material = 2131623958;

  public static final int abc_menu_alt_shortcut_label = 2131623959;

  public static final int abc_menu_ctrl_shortcut_label = 2131623960;

  public static final int abc_menu_delete_shortcut_label = 2131623961;

  public static final int abc_menu_enter_shortcut_label = 2131623962;

  public static final int abc_menu_function_shortcut_label = 2131623963;

  public static final int abc_menu_meta_shortcut_label = 2131623964;

  public static final int abc_menu_shift_shortcut_label = 2131623965;

  public static final int abc_menu_space_shortcut_label = 2131623966;

  public static final int abc_menu_sym_shortcut_label = 2131623967;

  public static final int abc_prepend_shortcut_label = 2131623968;

  public static final int abc_search_hint = 2131623969;

  public static final int abc_searchview_description_clear = 2131623970;

  public static final int abc_searchview_description_query = 2131623971;

  public static final int abc_searchview_description_search = 2131623972;

  public static final int abc_searchview_description_submit = 2131623973;

  public static final int abc_searchview_description_voice = 2131623974;

  public static final int abc_shareactionprovider_share_with = 2131623975;

  public static final int abc_shareactionprovider_share_with_application = 2131623976;

  public static final int abc_toolbar_collapse_description = 2131623977;

  /**
   * These last two fall outside both runs, at 2131624249 and 2131624269, twenty apart.
   */
  public static final int search_menu_title = 2131624249;

  public static final int status_bar_notification_info_overflow = 2131624269;

  /**
   * Private and empty, so code outside the class cannot create an instance.
   */
  private R$string() {}
}
