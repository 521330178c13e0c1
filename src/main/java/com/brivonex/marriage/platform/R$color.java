/*
 * Holds a fixed table of named int constants, one per color entry, that other code reads by field
 * name instead of writing the numbers out. Nothing here runs: there are no methods, no instance
 * state and no call order to respect, since every field is a static final int literal and so a
 * compile-time constant. Java copies such constants into each class that reads them, so an edited
 * number reaches callers only once they are recompiled, and a caller built against an older number
 * keeps using it.
 */
package com.brivonex.marriage.platform;

/**
 * Declared final with no constructor of its own, so it cannot be subclassed; the implicit public
 * no-argument constructor would only give an object with no state, so read the fields statically
 * as R$color.name instead.
 */
public final class R$color {
  /**
   * Fields are listed in name order, not number order: this first entry is 2131493001 while the
   * fourth is 2131492864, so sorting or searching the table by value needs an ordering of its own.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131493001;
  public static final int abc_background_cache_hint_selector_material_light = 2131493002;
  public static final int abc_color_highlight_material = 2131493003;
  /**
   * This field holds the lowest value in the class, 2131492864, even though it sits fourth in the
   * list.
   */
  public static final int abc_input_method_navigation_guard = 2131492864;
  public static final int abc_primary_text_disable_only_material_dark = 2131493004;
  public static final int abc_primary_text_disable_only_material_light = 2131493005;
  public static final int abc_primary_text_material_dark = 2131493006;
  public static final int abc_primary_text_material_light = 2131493007;
  /**
   * abc_search_url_text (2131493008) and its three suffixed siblings below (2131492865 to
   * 2131492867) share a name stem but not a number run, so a name prefix says nothing about where
   * a value falls; look each one up by its own field.
   */
  public static final int abc_search_url_text = 2131493008;
  public static final int abc_search_url_text_normal = 2131492865;
  public static final int abc_search_url_text_pressed = 2131492866;
  public static final int abc_search_url_text_selected = 2131492867;
  public static final int abc_secondary_text_material_dark = 2131493009;
  public static final int abc_secondary_text_material_light = 2131493010;
  public static final int accent_material_dark = 2131492868;
  public static final int accent_material_light = 2131492869;
  /**
   * Every field is a plain int, so the type system cannot stop a color constant from being passed
   * where some other int, such as one from R$dimen, is expected; a mix-up compiles and only shows
   * when the wrong value is used.
   */
  public static final int audio_wave_color = 2131492870;
  public static final int background_floating_material_dark = 2131492871;
  public static final int background_floating_material_light = 2131492872;
  public static final int background_material_dark = 2131492873;
  public static final int background_material_light = 2131492874;
  public static final int bright_foreground_disabled_material_dark = 2131492875;
  public static final int bright_foreground_disabled_material_light = 2131492876;
  public static final int bright_foreground_inverse_material_dark = 2131492877;
  public static final int bright_foreground_inverse_material_light = 2131492878;
  public static final int bright_foreground_material_dark = 2131492879;
  public static final int bright_foreground_material_light = 2131492880;
  /**
   * The four btn_text_color entries happen to take consecutive values, 2131493011 to 2131493014,
   * in name order, but nothing in the code ties one to the next, so keep referring to each by
   * name.
   */
  public static final int btn_text_color = 2131493011;
  public static final int btn_text_color_push_left = 2131493012;
  public static final int btn_text_color_push_right = 2131493013;
  public static final int btn_text_color_white = 2131493014;
  public static final int button_bg_color_disabled = 2131492881;
  public static final int button_bg_color_normal = 2131492882;
  public static final int button_bg_color_pressed = 2131492883;
  public static final int button_material_dark = 2131492884;
  public static final int button_material_light = 2131492885;
  public static final int button_text_color_disabled = 2131492886;
  public static final int button_text_color_normal = 2131492887;
  public static final int button_text_color_pressed = 2131492888;
  public static final int cardview_dark_background = 2131492889;
  public static final int cardview_light_background = 2131492890;
  public static final int cardview_shadow_end_color = 2131492891;
  public static final int cardview_shadow_start_color = 2131492892;
  /**
   * The cardview group ends at 2131492892 and this field starts at 2131492896, so 2131492893 to
   * 2131492895 belong to no field here; deriving one constant by adding an offset to another can
   * land on a number this class does not name.
   */
  public static final int default_circle_indicator_fill_color = 2131492896;
  public static final int default_circle_indicator_page_color = 2131492897;
  public static final int default_circle_indicator_stroke_color = 2131492898;
  public static final int default_line_indicator_selected_color = 2131492899;
  public static final int default_line_indicator_unselected_color = 2131492900;
  public static final int default_title_indicator_footer_color = 2131492901;
  public static final int default_title_indicator_selected_color = 2131492902;
  public static final int default_title_indicator_text_color = 2131492903;
  public static final int default_underline_indicator_selected_color = 2131492904;
  public static final int dim_foreground_disabled_material_dark = 2131492905;
  public static final int dim_foreground_disabled_material_light = 2131492906;
  public static final int dim_foreground_material_dark = 2131492907;
  public static final int dim_foreground_material_light = 2131492908;
  public static final int emoji_indicator_filled = 2131492909;
  public static final int emoji_indicator_normal = 2131492910;
  public static final int foreground_material_dark = 2131492911;
  public static final int foreground_material_light = 2131492912;
  public static final int global_content_bg_color = 2131492913;
  public static final int global_filter_text_color = 2131492914;
  public static final int global_img_bg_color = 2131492915;
  public static final int global_item_bg_color = 2131492916;
  public static final int global_item_bg_color_pressed = 2131492917;
  public static final int global_item_divider_color = 2131492918;
  /**
   * This entry and its _gray variant (2131493015, 2131493016) jump out of the surrounding
   * 2131492913 to 2131492934 run of global_ entries, another case where neighbouring names do not
   * imply neighbouring numbers.
   */
  public static final int global_item_drawable_tint_color = 2131493015;
  public static final int global_item_drawable_tint_color_gray = 2131493016;
  public static final int global_primary_bg_color = 2131492919;
  public static final int global_primary_bg_color_alpha = 2131492920;
  public static final int global_primary_color = 2131492921;
  public static final int global_primary_color_disabled = 2131492922;
  public static final int global_primary_color_pressed = 2131492923;
  public static final int global_primary_drawable_color_gray = 2131492924;
  public static final int global_primary_drawable_color_gray_light = 2131492925;
  public static final int global_primary_drawable_color_normal = 2131492926;
  public static final int global_primary_drawable_color_pressed = 2131492927;
  public static final int global_primary_text_color = 2131492928;
  public static final int global_primary_text_color_disabled = 2131492929;
  public static final int global_primary_text_color_gray = 2131492930;
  public static final int global_primary_text_color_white = 2131492931;
  public static final int global_tab_footer_bg_color = 2131492932;
  public static final int global_tab_header_bg_color = 2131492933;
  public static final int global_tab_header_indicator_color = 2131492934;
  public static final int global_tab_header_text_color = 2131492935;
  public static final int highlighted_text_material_dark = 2131492936;
  public static final int highlighted_text_material_light = 2131492937;
  public static final int hint_foreground_material_dark = 2131492938;
  public static final int hint_foreground_material_light = 2131492939;
  public static final int item_normal_vip = 2131492940;
  public static final int material_blue_grey_800 = 2131492941;
  public static final int material_blue_grey_900 = 2131492942;
  public static final int material_blue_grey_950 = 2131492943;
  public static final int material_deep_teal_200 = 2131492944;
  public static final int material_deep_teal_500 = 2131492945;
  public static final int material_grey_100 = 2131492946;
  public static final int material_grey_300 = 2131492947;
  public static final int material_grey_50 = 2131492948;
  public static final int material_grey_600 = 2131492949;
  public static final int material_grey_800 = 2131492950;
  public static final int material_grey_850 = 2131492951;
  public static final int material_grey_900 = 2131492952;
  public static final int menu_item_text_color = 2131493017;
  public static final int menu_item_text_color_white = 2131493018;
  /**
   * The _dark and _light pairs from here down to primary_text_disabled_material_light differ by
   * one, for example 2131492953 and 2131492954, but code choosing between them should pick the
   * field by name rather than add one, since later pairs such as switch_thumb_material_dark are
   * not laid out the same way.
   */
  public static final int primary_dark_material_dark = 2131492953;
  public static final int primary_dark_material_light = 2131492954;
  public static final int primary_material_dark = 2131492955;
  public static final int primary_material_light = 2131492956;
  public static final int primary_text_default_material_dark = 2131492957;
  public static final int primary_text_default_material_light = 2131492958;
  public static final int primary_text_disabled_material_dark = 2131492959;
  public static final int primary_text_disabled_material_light = 2131492960;
  public static final int profile_height_bg_color = 2131492961;
  public static final int profile_sex_man_userinfo = 2131492962;
  public static final int profile_sex_woman_userinfo = 2131492963;
  public static final int rank_count = 2131492964;
  public static final int rank_level_one = 2131492965;
  public static final int rank_level_three = 2131492966;
  public static final int rank_level_two = 2131492967;
  public static final int recording_text_bg_color = 2131492968;
  public static final int regist_andio = 2131492969;
  public static final int regist_sex_man = 2131492970;
  public static final int regist_sex_woman = 2131492971;
  public static final int ripple_material_dark = 2131492972;
  public static final int ripple_material_light = 2131492973;
  public static final int secondary_text_default_material_dark = 2131492974;
  public static final int secondary_text_default_material_light = 2131492975;
  public static final int secondary_text_disabled_material_dark = 2131492976;
  public static final int secondary_text_disabled_material_light = 2131492977;
  public static final int start_loading_color = 2131492978;
  public static final int switch_thumb_disabled_material_dark = 2131492979;
  public static final int switch_thumb_disabled_material_light = 2131492980;
  /**
   * switch_thumb_material_dark and _light (2131493019, 2131493020) sit between fields numbered
   * 2131492980 and 2131492981, so this stretch of the list breaks twice from number order.
   */
  public static final int switch_thumb_material_dark = 2131493019;
  public static final int switch_thumb_material_light = 2131493020;
  public static final int switch_thumb_normal_material_dark = 2131492981;
  public static final int switch_thumb_normal_material_light = 2131492982;
  public static final int tab_item_text_color = 2131493021;
  public static final int tab_item_text_color_hello = 2131493022;
  public static final int tab_item_top_text_color = 2131493023;
  public static final int task_info = 2131492983;
  public static final int toggle_off_border_color = 2131492984;
  public static final int toggle_off_color = 2131492985;
  public static final int toggle_on_color = 2131492986;
  public static final int toggle_spot_color = 2131492987;
  /**
   * The vpi__ names keep their double underscore; any code referring to them must spell the field
   * exactly, and a misspelling fails to compile rather than falling back to some default.
   */
  public static final int vpi__background_holo_dark = 2131492988;
  public static final int vpi__background_holo_light = 2131492989;
  public static final int vpi__bright_foreground_disabled_holo_dark = 2131492990;
  public static final int vpi__bright_foreground_disabled_holo_light = 2131492991;
  public static final int vpi__bright_foreground_holo_dark = 2131492992;
  public static final int vpi__bright_foreground_holo_light = 2131492993;
  public static final int vpi__bright_foreground_inverse_holo_dark = 2131492994;
  public static final int vpi__bright_foreground_inverse_holo_light = 2131492995;
  public static final int vpi__dark_theme = 2131493024;
  public static final int vpi__light_theme = 2131493025;
  public static final int zzf2_divider = 2131492996;
  public static final int zzf_register_bg_bar = 2131492997;
  public static final int zzf_register_choice_text_color = 2131493026;
  public static final int zzf_register_girl_guide1_long_line = 2131492998;
  public static final int zzf_tab_item_top_text_color = 2131493027;
  public static final int zzf_tab_me_header_bg_color = 2131492999;
  /**
   * Field position gives no number: this last field is 2131493000, while the highest value in the
   * class, 2131493027, sits on zzf_tab_item_top_text_color two lines above, so a new entry added
   * at the end does not take the next number by position and nothing here stops it from reusing
   * one already taken.
   */
  public static final int zzf_tab_me_text_unsigned = 2131493000;
}
