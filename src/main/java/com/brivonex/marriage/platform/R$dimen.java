/*
 * Lists named int constants for size entries, read by field name wherever a dimension identifier
 * is needed. As with R$color, each field is a static final int literal, so there is no state, no
 * method and no call order, and each value is a compile-time constant copied into every reading
 * class, so a changed number takes effect only after those classes are rebuilt. The numbers here
 * run from 2131230720 to 2131230830, well apart from R$color's 2131492864 to 2131493027, so no
 * value in one table equals a value in the other.
 */
package com.brivonex.marriage.platform;

/**
 * Final and with no static setup, the class serves only as a namespace: fields are read as
 * R$dimen.name and cannot be reassigned at run time because each is final.
 */
public final class R$dimen {
  /**
   * Order is by name again: this field is 2131230741 but the next is 2131230726, so position in
   * the list says nothing about value.
   */
  public static final int abc_action_bar_content_inset_material = 2131230741;
  public static final int abc_action_bar_default_height_material = 2131230726;
  public static final int abc_action_bar_default_padding_end_material = 2131230742;
  public static final int abc_action_bar_default_padding_start_material = 2131230743;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131230751;
  public static final int abc_action_bar_overflow_padding_end_material = 2131230752;
  public static final int abc_action_bar_overflow_padding_start_material = 2131230753;
  public static final int abc_action_bar_progress_bar_size = 2131230727;
  public static final int abc_action_bar_stacked_max_height = 2131230754;
  public static final int abc_action_bar_stacked_tab_max_width = 2131230755;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230756;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131230757;
  public static final int abc_action_button_min_height_material = 2131230758;
  public static final int abc_action_button_min_width_material = 2131230759;
  public static final int abc_action_button_min_width_overflow_material = 2131230760;
  /**
   * This field holds the lowest number in the class, 2131230720, though it sits well down the list
   * among the abc_ entries.
   */
  public static final int abc_alert_dialog_button_bar_height = 2131230720;
  public static final int abc_button_inset_horizontal_material = 2131230761;
  public static final int abc_button_inset_vertical_material = 2131230762;
  public static final int abc_button_padding_horizontal_material = 2131230763;
  public static final int abc_button_padding_vertical_material = 2131230764;
  public static final int abc_config_prefDialogWidth = 2131230730;
  public static final int abc_control_corner_material = 2131230765;
  public static final int abc_control_inset_material = 2131230766;
  public static final int abc_control_padding_material = 2131230767;
  public static final int abc_dialog_fixed_height_major = 2131230731;
  public static final int abc_dialog_fixed_height_minor = 2131230732;
  public static final int abc_dialog_fixed_width_major = 2131230733;
  public static final int abc_dialog_fixed_width_minor = 2131230734;
  public static final int abc_dialog_list_padding_vertical_material = 2131230768;
  public static final int abc_dialog_min_width_major = 2131230735;
  public static final int abc_dialog_min_width_minor = 2131230736;
  public static final int abc_dialog_padding_material = 2131230769;
  public static final int abc_dialog_padding_top_material = 2131230770;
  public static final int abc_disabled_alpha_material_dark = 2131230771;
  public static final int abc_disabled_alpha_material_light = 2131230772;
  public static final int abc_dropdownitem_icon_width = 2131230773;
  public static final int abc_dropdownitem_text_padding_left = 2131230774;
  public static final int abc_dropdownitem_text_padding_right = 2131230775;
  public static final int abc_edit_text_inset_bottom_material = 2131230776;
  public static final int abc_edit_text_inset_horizontal_material = 2131230777;
  public static final int abc_edit_text_inset_top_material = 2131230778;
  public static final int abc_floating_window_z = 2131230779;
  public static final int abc_list_item_padding_horizontal_material = 2131230780;
  public static final int abc_panel_menu_list_width = 2131230781;
  public static final int abc_search_view_preferred_width = 2131230782;
  public static final int abc_search_view_text_min_width = 2131230737;
  public static final int abc_seekbar_track_background_height_material = 2131230783;
  public static final int abc_seekbar_track_progress_height_material = 2131230784;
  public static final int abc_select_dialog_padding_start_material = 2131230785;
  public static final int abc_switch_padding = 2131230744;
  public static final int abc_text_size_body_1_material = 2131230786;
  public static final int abc_text_size_body_2_material = 2131230787;
  public static final int abc_text_size_button_material = 2131230788;
  public static final int abc_text_size_caption_material = 2131230789;
  public static final int abc_text_size_display_1_material = 2131230790;
  public static final int abc_text_size_display_2_material = 2131230791;
  public static final int abc_text_size_display_3_material = 2131230792;
  public static final int abc_text_size_display_4_material = 2131230793;
  public static final int abc_text_size_headline_material = 2131230794;
  public static final int abc_text_size_large_material = 2131230795;
  public static final int abc_text_size_medium_material = 2131230796;
  public static final int abc_text_size_menu_material = 2131230797;
  public static final int abc_text_size_small_material = 2131230798;
  public static final int abc_text_size_subhead_material = 2131230799;
  public static final int abc_text_size_subtitle_material_toolbar = 2131230728;
  public static final int abc_text_size_title_material = 2131230800;
  public static final int abc_text_size_title_material_toolbar = 2131230729;
  /**
   * album_height (2131230721), the three profile_present entries and recommend_user_grid_height
   * (2131230722 to 2131230725) fill the numbers just above that lowest value, even though they are
   * scattered through the list by name.
   */
  public static final int album_height = 2131230721;
  /**
   * Between abc_text_size_title_material (2131230800) and this field (2131230802) the number
   * 2131230801 has no field, so computing one constant as another plus one can give a value this
   * class does not name.
   */
  public static final int cardview_compat_inset_shadow = 2131230802;
  public static final int cardview_default_elevation = 2131230803;
  public static final int cardview_default_radius = 2131230804;
  public static final int default_circle_indicator_gap_width = 2131230805;
  public static final int default_circle_indicator_radius = 2131230806;
  public static final int default_circle_indicator_stroke_width = 2131230807;
  public static final int default_line_indicator_gap_width = 2131230808;
  public static final int default_line_indicator_line_width = 2131230809;
  public static final int default_line_indicator_stroke_width = 2131230810;
  public static final int default_title_indicator_clip_padding = 2131230811;
  public static final int default_title_indicator_footer_indicator_height = 2131230812;
  public static final int default_title_indicator_footer_indicator_underline_padding = 2131230813;
  public static final int default_title_indicator_footer_line_height = 2131230814;
  public static final int default_title_indicator_footer_padding = 2131230815;
  public static final int default_title_indicator_text_size = 2131230816;
  public static final int default_title_indicator_title_padding = 2131230817;
  public static final int default_title_indicator_top_padding = 2131230818;
  public static final int disabled_alpha_material_dark = 2131230819;
  public static final int disabled_alpha_material_light = 2131230820;
  /**
   * emoji_size and emoji_size_for_grid are separate constants (2131230746 and 2131230747); code
   * that needs the grid value must name that field, since nothing here maps one to the other.
   */
  public static final int emoji_size = 2131230746;
  public static final int emoji_size_for_grid = 2131230747;
  /**
   * favorite_tab_with and home_tab_with must be used exactly as spelled; renaming either means
   * changing every reference, and the compiler reports any reference left behind.
   */
  public static final int favorite_tab_with = 2131230821;
  public static final int header_height = 2131230748;
  public static final int highlight_alpha_material_colored = 2131230822;
  public static final int highlight_alpha_material_dark = 2131230823;
  public static final int highlight_alpha_material_light = 2131230824;
  public static final int home_tab_with = 2131230749;
  /**
   * The three item_touch_helper entries take consecutive values 2131230825 to 2131230827, but like
   * every field here they are separate constants, not an array, so none can be reached by index.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230825;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131230826;
  public static final int item_touch_helper_swipe_escape_velocity = 2131230827;
  public static final int multi_folder_cover_size = 2131230738;
  public static final int multi_image_size = 2131230739;
  public static final int multi_space_size = 2131230740;
  public static final int notification_large_icon_height = 2131230828;
  public static final int notification_large_icon_width = 2131230829;
  public static final int notification_subtext_size = 2131230830;
  public static final int profile_present_container_width = 2131230722;
  public static final int profile_present_text_size = 2131230723;
  public static final int profile_present_width = 2131230724;
  public static final int recommend_user_grid_height = 2131230725;
  /**
   * This final field is 2131230750, far below the class's highest value, 2131230830 on
   * notification_subtext_size; a new field needs a number not already used above, as nothing here
   * detects a duplicate.
   */
  public static final int tab_height = 2131230750;
}
