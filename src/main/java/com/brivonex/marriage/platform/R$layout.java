/*
 * Maps each layout name to a fixed int identifier, one public static final int per layout, so Java
 * code can refer to a layout by a checked name rather than a raw number. The class has no methods
 * and no changing state; every member is a compile-time constant that other classes read directly.
 * The 209 values run from 2130968576 to 2130968784 with no gaps or repeats, each exactly one above
 * the field before it, and the fields are ordered by name in character-code order. So a field's
 * value equals the first value plus its zero-based position in the list.
 */
package com.brivonex.marriage.platform;

/**
 * Declared final and holding only static constants, so it is never subclassed and carries no
 * instance state; callers read R$layout.name directly. Each field is a constant variable under
 * Java rules, so compiling another class copies the number into that class, which means editing a
 * value here changes nothing in code already compiled against the old value until that code is
 * rebuilt.
 */
public final class R$layout {
   /**
    * Underscore-led names come first because '_' (code 95) sorts before any lowercase letter ('a'
    * is 97); this entry holds the lowest value, 2130968576, and the four that follow count up from
    * it by one.
    */
   public static final int __leak_canary_display_leak = 2130968576;
   public static final int __leak_canary_heap_dump_toast = 2130968577;
   public static final int __leak_canary_leak_row = 2130968578;
   public static final int __leak_canary_ref_row = 2130968579;
   public static final int __leak_canary_ref_top_row = 2130968580;
   /**
    * The abc_ group starts at 2130968581, five above the first value, matching its place as the
    * sixth field, and runs contiguously to 2130968605 at abc_select_dialog_material.
    */
   public static final int abc_action_bar_title_item = 2130968581;
   public static final int abc_action_bar_up_container = 2130968582;
   public static final int abc_action_bar_view_list_nav_layout = 2130968583;
   public static final int abc_action_menu_item_layout = 2130968584;
   public static final int abc_action_menu_layout = 2130968585;
   public static final int abc_action_mode_bar = 2130968586;
   public static final int abc_action_mode_close_item_material = 2130968587;
   public static final int abc_activity_chooser_view = 2130968588;
   public static final int abc_activity_chooser_view_list_item = 2130968589;
   public static final int abc_alert_dialog_button_bar_material = 2130968590;
   public static final int abc_alert_dialog_material = 2130968591;
   public static final int abc_dialog_title_material = 2130968592;
   public static final int abc_expanded_menu_layout = 2130968593;
   public static final int abc_list_menu_item_checkbox = 2130968594;
   public static final int abc_list_menu_item_icon = 2130968595;
   public static final int abc_list_menu_item_layout = 2130968596;
   public static final int abc_list_menu_item_radio = 2130968597;
   public static final int abc_popup_menu_item_layout = 2130968598;
   public static final int abc_screen_content_include = 2130968599;
   public static final int abc_screen_simple = 2130968600;
   public static final int abc_screen_simple_overlay_action_mode = 2130968601;
   public static final int abc_screen_toolbar = 2130968602;
   public static final int abc_search_dropdown_item_icons_2line = 2130968603;
   public static final int abc_search_view = 2130968604;
   public static final int abc_select_dialog_material = 2130968605;
   /**
    * account sorts after every abc_ name because the two first differ at the second character,
    * where 'b' (98) in abc comes before 'c' (99) in account.
    */
   public static final int account = 2130968606;
   public static final int account_list_item = 2130968607;
   public static final int activity_avatar_clip = 2130968608;
   public static final int activity_boy_register = 2130968609;
   public static final int activity_burn_image_edit = 2130968610;
   public static final int activity_burn_image_view = 2130968611;
   public static final int activity_certification = 2130968612;
   /**
    * Worked example of the position rule: activity_chat is the 38th field, so its value is
    * 2130968576 + 37 = 2130968613. Every value here is unique, so a number maps back to exactly
    * one name in this class.
    */
   public static final int activity_chat = 2130968613;
   public static final int activity_chat_item_love_answer = 2130968614;
   public static final int activity_chat_item_love_question_tip = 2130968615;
   public static final int activity_chat_item_received = 2130968616;
   public static final int activity_chat_item_recommend = 2130968617;
   public static final int activity_chat_item_send = 2130968618;
   public static final int activity_chat_love_truth_answer = 2130968619;
   public static final int activity_chat_love_truth_answer_item = 2130968620;
   public static final int activity_chat_love_truth_answer_item_question_item = 2130968621;
   public static final int activity_chat_love_truth_match = 2130968622;
   public static final int activity_chat_love_truth_question = 2130968623;
   public static final int activity_chat_love_truth_question_item = 2130968624;
   public static final int activity_debug_user = 2130968625;
   public static final int activity_edit_truth = 2130968626;
   public static final int activity_fullscreen_image_view = 2130968627;
   public static final int activity_girl_register = 2130968628;
   public static final int activity_horn = 2130968629;
   public static final int activity_horn_grid_item = 2130968630;
   public static final int activity_horn_send_message = 2130968631;
   public static final int activity_hot_users = 2130968632;
   public static final int activity_leave_message = 2130968633;
   public static final int activity_like_me = 2130968634;
   public static final int activity_login = 2130968635;
   public static final int activity_main = 2130968636;
   public static final int activity_me_album_grid_item = 2130968637;
   public static final int activity_me_album_grid_item_add = 2130968638;
   public static final int activity_me_audio = 2130968639;
   public static final int activity_me_edit = 2130968640;
   public static final int activity_me_edit_friend_condition = 2130968641;
   public static final int activity_me_favorite = 2130968642;
   public static final int activity_me_present = 2130968643;
   public static final int activity_me_video_capture = 2130968644;
   public static final int activity_me_video_play = 2130968645;
   public static final int activity_me_visit = 2130968646;
   public static final int activity_message_notice_list_item = 2130968647;
   public static final int activity_message_notices = 2130968648;
   public static final int activity_multi_default = 2130968649;
   public static final int activity_my_rank = 2130968650;
   public static final int activity_my_truth = 2130968651;
   public static final int activity_present_mall = 2130968652;
   public static final int activity_present_mall_item = 2130968653;
   public static final int activity_profile = 2130968654;
   public static final int activity_profile_album = 2130968655;
   public static final int activity_profile_album_gallery = 2130968656;
   public static final int activity_profile_album_gallery_item_big = 2130968657;
   public static final int activity_profile_album_grid_item = 2130968658;
   public static final int activity_profile_album_gridview_header = 2130968659;
   public static final int activity_profile_info_tag = 2130968660;
   public static final int activity_profile_other_album = 2130968661;
   public static final int activity_profile_photo_item = 2130968662;
   public static final int activity_profile_present_item = 2130968663;
   public static final int activity_profile_report = 2130968664;
   public static final int activity_profile_video = 2130968665;
   public static final int activity_recommend = 2130968666;
   public static final int activity_recommend_list_item = 2130968667;
   public static final int activity_register = 2130968668;
   public static final int activity_register_audio = 2130968669;
   public static final int activity_search = 2130968670;
   public static final int activity_search_result = 2130968671;
   public static final int activity_setting = 2130968672;
   public static final int activity_setting_reply = 2130968673;
   public static final int activity_special_recommend = 2130968674;
   public static final int activity_start = 2130968675;
   public static final int activity_task = 2130968676;
   public static final int activity_task_list_item = 2130968677;
   public static final int activity_user_guide = 2130968678;
   public static final int activity_webview = 2130968679;
   /**
    * Names after the activity_ block keep the same one-step spacing; add_item_chat_activity is the
    * 105th field, so its value is 2130968576 + 104 = 2130968680.
    */
   public static final int add_item_chat_activity = 2130968680;
   public static final int app_list_empty = 2130968681;
   public static final int app_list_footer = 2130968682;
   public static final int app_list_loading = 2130968683;
   public static final int cercification_headerphoto = 2130968684;
   public static final int certification_identity_card = 2130968685;
   public static final int certification_phone = 2130968686;
   public static final int chat_burn_tip = 2130968687;
   /**
    * cube_ptr_ names fall between chat_burn_tip and dialog_loading because 'h' sorts before 'u' at
    * the second character and 'c' sorts before 'd'; the values stay contiguous across prefix
    * groups, so a prefix tells nothing about a value beyond its alphabetical place.
    */
   public static final int cube_ptr_classic_default_header = 2130968688;
   public static final int cube_ptr_simple_loading = 2130968689;
   public static final int dialog_loading = 2130968690;
   public static final int dialog_recording = 2130968691;
   public static final int dialog_update = 2130968692;
   public static final int eyeedittexv = 2130968693;
   /**
    * fragment_ entries begin at 2130968694, right after eyeedittexv, since 'e' precedes 'f'; names
    * are compared as whole strings, so fragment_answer_item comes before fragment_favorite_list
    * because 'a' precedes 'f'.
    */
   public static final int fragment_answer_item = 2130968694;
   public static final int fragment_favorite_list = 2130968695;
   public static final int fragment_favorite_list_item = 2130968696;
   public static final int fragment_home_nearby = 2130968697;
   public static final int fragment_home_recommend = 2130968698;
   public static final int fragment_me_present_list_item = 2130968699;
   public static final int fragment_multi_image = 2130968700;
   public static final int fragment_multi_list_item_camera = 2130968701;
   public static final int fragment_multi_list_item_folder = 2130968702;
   public static final int fragment_multi_list_item_image = 2130968703;
   public static final int fragment_nearby_list_item = 2130968704;
   public static final int fragment_personals_sort = 2130968705;
   public static final int fragment_personals_sort_list_item = 2130968706;
   public static final int fragment_present_list = 2130968707;
   public static final int fragment_rank_rich = 2130968708;
   public static final int fragment_rank_rich_list_item = 2130968709;
   public static final int fragment_recommend_list_item = 2130968710;
   public static final int fragment_search_list_item = 2130968711;
   public static final int fragment_tab_home = 2130968712;
   public static final int fragment_tab_me = 2130968713;
   public static final int fragment_tab_message = 2130968714;
   public static final int fragment_tab_message_list_item = 2130968715;
   public static final int fragment_tab_notice = 2130968716;
   public static final int fragment_tab_rank = 2130968717;
   public static final int fragment_truth = 2130968718;
   public static final int fragment_truth_item = 2130968719;
   public static final int fragment_user_guide = 2130968720;
   public static final int home_recommend_list_item = 2130968721;
   public static final int include_header = 2130968722;
   public static final int include_profile_video = 2130968723;
   public static final int less_app_update_notification = 2130968724;
   public static final int likes_list_item = 2130968725;
   public static final int me_image = 2130968726;
   public static final int me_video_capture_view = 2130968727;
   public static final int modtify_password = 2130968728;
   public static final int multi_cmp_customer_actionbar = 2130968729;
   /**
    * The notification_ entries are plain layout ints like the rest, the same int form Android's
    * RemoteViews accepts as a layout id.
    */
   public static final int notification_media_action = 2130968730;
   public static final int notification_media_cancel_action = 2130968731;
   public static final int notification_template_big_media = 2130968732;
   public static final int notification_template_big_media_narrow = 2130968733;
   public static final int notification_template_lines = 2130968734;
   public static final int notification_template_media = 2130968735;
   public static final int notification_template_part_chronometer = 2130968736;
   public static final int notification_template_part_time = 2130968737;
   public static final int pay_external = 2130968738;
   public static final int personals_sort = 2130968739;
   public static final int render_type_default = 2130968740;
   public static final int render_type_text = 2130968741;
   public static final int select_dialog_item_material = 2130968742;
   public static final int select_dialog_multichoice_material = 2130968743;
   public static final int select_dialog_singlechoice_material = 2130968744;
   public static final int slider_layout = 2130968745;
   public static final int support_simple_spinner_dropdown_item = 2130968746;
   /**
    * test is an ordinary entry in the run at 2130968747; plain character order puts it after
    * support_simple_spinner_dropdown_item ('s' before 't') and before toask_task ('e' before 'o').
    */
   public static final int test = 2130968747;
   public static final int toask_task = 2130968748;
   public static final int truth_type_item = 2130968749;
   public static final int view_bottom_pop_item_bottom = 2130968750;
   public static final int view_bottom_pop_item_center = 2130968751;
   public static final int view_bottom_pop_item_divider = 2130968752;
   public static final int view_bottom_pop_item_single = 2130968753;
   public static final int view_bottom_pop_item_top = 2130968754;
   public static final int view_bottom_pop_window = 2130968755;
   public static final int view_dialog_beauty = 2130968756;
   public static final int view_dialog_buy_present = 2130968757;
   public static final int view_dialog_select = 2130968758;
   public static final int view_dialog_select_scope = 2130968759;
   /**
    * The widget_ group spans 2130968760 through 2130968770, eleven consecutive values, one per
    * field from here down to widget_slide_layout.
    */
   public static final int widget_chat_listview_pull_header = 2130968760;
   public static final int widget_dialog_common = 2130968761;
   public static final int widget_dialog_common_list_item = 2130968762;
   public static final int widget_emoji_grid_item = 2130968763;
   public static final int widget_form_select_view = 2130968764;
   public static final int widget_header_view = 2130968765;
   public static final int widget_listview_pull_header = 2130968766;
   public static final int widget_rank_top_layout = 2130968767;
   public static final int widget_register_choice_button = 2130968768;
   public static final int widget_slide_card_item = 2130968769;
   public static final int widget_slide_layout = 2130968770;
   /**
    * zzf2_ names sort ahead of zzf_ names because the digit '2' (code 50) comes before '_' (code
    * 95), so zzf2_activity_recharge gets 2130968771 and zzf_activity_me_favorite gets 2130968776,
    * five entries later.
    */
   public static final int zzf2_activity_recharge = 2130968771;
   public static final int zzf2_fragment_recommend_list_item = 2130968772;
   public static final int zzf2_fragment_tab_me = 2130968773;
   public static final int zzf2_fragment_tab_square = 2130968774;
   public static final int zzf2_widget_rank_top_layout = 2130968775;
   public static final int zzf_activity_me_favorite = 2130968776;
   public static final int zzf_activity_me_present = 2130968777;
   public static final int zzf_fragment_tab_home = 2130968778;
   public static final int zzf_fragment_tab_me = 2130968779;
   public static final int zzf_fragment_tab_rank = 2130968780;
   public static final int zzf_girl_register_basic_info = 2130968781;
   public static final int zzf_girl_register_guide1 = 2130968782;
   public static final int zzf_girl_register_guide2 = 2130968783;
   /**
    * Last and highest value, 2130968784, which is the first value plus 208, confirming 209 entries
    * with no gap; a value here outside that run would break the position rule that holds for every
    * field above.
    */
   public static final int zzf_widget_register_choice_button = 2130968784;
}
