package com.brivonex.marriage.lmjy;

public final class R {

    public static final class mipmap {
        public static final int ad_close = 0x7f030000;

        public static final int avatar_1 = 0x7f030001;

        public static final int avatar_2 = 0x7f030002;

        public static final int avatar_3 = 0x7f030003;

        public static final int avatar_4 = 0x7f030004;

        public static final int avatar_5 = 0x7f030005;

        public static final int avatar_6 = 0x7f030006;

        public static final int avatar_cover = 0x7f030007;

        public static final int avatar_female_default = 0x7f030008;

        public static final int avatar_female_default_blur = 0x7f030009;

        public static final int avatar_male_default = 0x7f03000a;

        public static final int avatar_male_default_blur = 0x7f03000b;

        public static final int bg_dialog_tip = 0x7f03000c;

        public static final int bg_rank_num = 0x7f03000d;

        public static final int bg_rank_top1 = 0x7f03000e;

        public static final int bg_rank_top2 = 0x7f03000f;

        public static final int bg_rank_top3 = 0x7f030010;

        public static final int bg_recommend_text_shadow = 0x7f030011;

        public static final int burn_image_count_down = 0x7f030012;

        public static final int chat_image_error = 0x7f030013;

        public static final int default_start_bg = 0x7f030014;

        public static final int dialog_recording_cancel = 0x7f030015;

        public static final int dialog_recording_voice_icon = 0x7f030016;

        public static final int dialog_recording_voice_level1 = 0x7f030017;

        public static final int dialog_recording_voice_level2 = 0x7f030018;

        public static final int dialog_recording_voice_level3 = 0x7f030019;

        public static final int dialog_recording_voice_level4 = 0x7f03001a;

        public static final int dialog_recording_voice_level5 = 0x7f03001b;

        public static final int dialog_recording_voice_level6 = 0x7f03001c;

        public static final int find_im_cardavatar_shadow_12 = 0x7f03001d;

        public static final int find_im_ranking1 = 0x7f03001e;

        public static final int find_im_ranking2 = 0x7f03001f;

        public static final int find_im_ranking3 = 0x7f030020;

        public static final int gift_btn_gift = 0x7f030021;

        public static final int gift_im_platfond = 0x7f030022;

        public static final int home_btn_gouda = 0x7f030023;

        public static final int home_btn_letter_pink = 0x7f030024;

        public static final int home_btn_list = 0x7f030025;

        public static final int home_btn_list2 = 0x7f030026;

        public static final int home_btn_list2_re = 0x7f030027;

        public static final int home_btn_list_re = 0x7f030028;

        public static final int home_ic_chibi_video = 0x7f030029;

        public static final int home_ic_chibi_voice = 0x7f03002a;

        public static final int home_ic_close = 0x7f03002b;

        public static final int home_ic_next2 = 0x7f03002c;

        public static final int home_ic_next3 = 0x7f03002d;

        public static final int home_im_haha = 0x7f03002e;

        public static final int home_line = 0x7f03002f;

        public static final int horn_btn_ignore_normal = 0x7f030030;

        public static final int horn_btn_ignore_pressed = 0x7f030031;

        public static final int horn_btn_like_normal = 0x7f030032;

        public static final int horn_btn_like_pressed = 0x7f030033;

        public static final int horn_btn_send_normal = 0x7f030034;

        public static final int horn_btn_send_pressed = 0x7f030035;

        public static final int horn_tip_load_error = 0x7f030036;

        public static final int horn_tip_send_over = 0x7f030037;

        public static final int ic_arrow_right = 0x7f030038;

        public static final int ic_audio_auth_rect = 0x7f030039;

        public static final int ic_auth_mark_id = 0x7f03003a;

        public static final int ic_auth_mark_phone = 0x7f03003b;

        public static final int ic_auth_mark_video = 0x7f03003c;

        public static final int ic_btn_chat_add_normal = 0x7f03003d;

        public static final int ic_btn_chat_add_pressed = 0x7f03003e;

        public static final int ic_btn_chat_album_normal = 0x7f03003f;

        public static final int ic_btn_chat_album_pressed = 0x7f030040;

        public static final int ic_btn_chat_audio_normal = 0x7f030041;

        public static final int ic_btn_chat_audio_pressed = 0x7f030042;

        public static final int ic_btn_chat_camera_normal = 0x7f030043;

        public static final int ic_btn_chat_camera_pressed = 0x7f030044;

        public static final int ic_btn_chat_emoji_normal = 0x7f030045;

        public static final int ic_btn_chat_emoji_pressed = 0x7f030046;

        public static final int ic_btn_chat_keyborad_normal = 0x7f030047;

        public static final int ic_btn_chat_keyborad_pressed = 0x7f030048;

        public static final int ic_btn_chat_present_normal = 0x7f030049;

        public static final int ic_btn_chat_present_pressed = 0x7f03004a;

        public static final int ic_btn_chat_truth_dare_normal = 0x7f03004b;

        public static final int ic_btn_chat_truth_dare_pressed = 0x7f03004c;

        public static final int ic_btn_chat_truth_dare_private_normal = 0x7f03004d;

        public static final int ic_btn_chat_truth_dare_private_pressed = 0x7f03004e;

        public static final int ic_burn_image_move = 0x7f03004f;

        public static final int ic_burn_image_view = 0x7f030050;

        public static final int ic_burn_seekbar_thumb = 0x7f030051;

        public static final int ic_chat_receive_playing_level = 0x7f030052;

        public static final int ic_chat_receive_playing_level1 = 0x7f030053;

        public static final int ic_chat_receive_playing_level2 = 0x7f030054;

        public static final int ic_chat_receive_playing_level3 = 0x7f030055;

        public static final int ic_chat_send_playing_level = 0x7f030056;

        public static final int ic_chat_send_playing_level1 = 0x7f030057;

        public static final int ic_chat_send_playing_level2 = 0x7f030058;

        public static final int ic_chat_send_playing_level3 = 0x7f030059;

        public static final int ic_checkbox_normal = 0x7f03005a;

        public static final int ic_checkbox_pressed = 0x7f03005b;

        public static final int ic_female_rect = 0x7f03005c;

        public static final int ic_hot_rect = 0x7f03005d;

        public static final int ic_launcher = 0x7f03005e;

        public static final int ic_location = 0x7f03005f;

        public static final int ic_male_rect = 0x7f030060;

        public static final int ic_me_audio_pause_normal = 0x7f030061;

        public static final int ic_me_audio_pause_pressed = 0x7f030062;

        public static final int ic_me_audio_play_normal = 0x7f030063;

        public static final int ic_me_audio_play_pressed = 0x7f030064;

        public static final int ic_me_audio_record_normal = 0x7f030065;

        public static final int ic_me_audio_record_pressed = 0x7f030066;

        public static final int ic_me_audio_upload_rerecord_normal = 0x7f030067;

        public static final int ic_me_audio_upload_rerecord_pressed = 0x7f030068;

        public static final int ic_me_audio_upload_submit_normal = 0x7f030069;

        public static final int ic_me_audio_upload_submit_pressed = 0x7f03006a;

        public static final int ic_me_camera = 0x7f03006b;

        public static final int ic_me_favorite_else = 0x7f03006c;

        public static final int ic_me_gift = 0x7f03006d;

        public static final int ic_me_horn = 0x7f03006e;

        public static final int ic_me_point_red = 0x7f03006f;

        public static final int ic_me_visit = 0x7f030070;

        public static final int ic_message_error_normal = 0x7f030071;

        public static final int ic_message_error_pressed = 0x7f030072;

        public static final int ic_nearby_like_unselected = 0x7f030073;

        public static final int ic_official = 0x7f030074;

        public static final int ic_profile_audio_loading = 0x7f030075;

        public static final int ic_profile_wechat = 0x7f030076;

        public static final int ic_rank_level_diamond = 0x7f030077;

        public static final int ic_recommend_like_selected = 0x7f030078;

        public static final int ic_recommend_like_unselected = 0x7f030079;

        public static final int ic_sign_protocol = 0x7f03007a;

        public static final int ic_stop = 0x7f03007b;

        public static final int ic_tick = 0x7f03007c;

        public static final int ic_tick2 = 0x7f03007d;

        public static final int ic_video = 0x7f03007e;

        public static final int ic_video_auth_rect = 0x7f03007f;

        public static final int ic_vip_rect = 0x7f030080;

        public static final int ic_voice = 0x7f030081;

        public static final int ic_wechat_rect = 0x7f030082;

        public static final int im_avatar_female_square = 0x7f030083;

        public static final int im_avatar_male_square = 0x7f030084;

        public static final int im_nextphoto = 0x7f030085;

        public static final int im_tk_add = 0x7f030086;

        public static final int im_tk_golden = 0x7f030087;

        public static final int im_tk_integration_little = 0x7f030088;

        public static final int im_tk_jifen = 0x7f030089;

        public static final int im_tk_jinbi = 0x7f03008a;

        public static final int im_tk_lightline = 0x7f03008b;

        public static final int im_tk_no0 = 0x7f03008c;

        public static final int im_tk_no1 = 0x7f03008d;

        public static final int im_tk_no2 = 0x7f03008e;

        public static final int im_tk_no3 = 0x7f03008f;

        public static final int im_tk_no4 = 0x7f030090;

        public static final int im_tk_no5 = 0x7f030091;

        public static final int im_tk_no6 = 0x7f030092;

        public static final int im_tk_no7 = 0x7f030093;

        public static final int im_tk_no8 = 0x7f030094;

        public static final int im_tk_no9 = 0x7f030095;

        public static final int image_loading = 0x7f030096;

        public static final int list_chat_default = 0x7f030097;

        public static final int me_btn_eye = 0x7f030098;

        public static final int me_btn_playstop = 0x7f030099;

        public static final int me_btn_playvideo = 0x7f03009a;

        public static final int me_btn_playvoice = 0x7f03009b;

        public static final int me_btn_upranking = 0x7f03009c;

        public static final int me_btn_upranking2 = 0x7f03009d;

        public static final int me_btn_upranking2_press = 0x7f03009e;

        public static final int me_btn_upranking_press = 0x7f03009f;

        public static final int me_ic_001video = 0x7f0300a0;

        public static final int me_ic_00identity = 0x7f0300a1;

        public static final int me_ic_00identity_red = 0x7f0300a2;

        public static final int me_ic_00video_btn = 0x7f0300a3;

        public static final int me_ic_cxlist_phone = 0x7f0300a4;

        public static final int me_ic_cxlist_phone_no = 0x7f0300a5;

        public static final int me_ic_cxlist_pp = 0x7f0300a6;

        public static final int me_ic_cxlist_pp_no = 0x7f0300a7;

        public static final int me_ic_cxlist_status = 0x7f0300a8;

        public static final int me_ic_cxlist_status_no = 0x7f0300a9;

        public static final int me_ic_golden = 0x7f0300aa;

        public static final int me_ic_horn = 0x7f0300ab;

        public static final int me_ic_message = 0x7f0300ac;

        public static final int me_ic_ranking = 0x7f0300ad;

        public static final int me_ic_shop = 0x7f0300ae;

        public static final int me_ic_star = 0x7f0300af;

        public static final int me_ic_star2 = 0x7f0300b0;

        public static final int me_ic_title = 0x7f0300b1;

        public static final int me_ic_vip = 0x7f0300b2;

        public static final int me_ic_zxh_01 = 0x7f0300b3;

        public static final int me_ic_zxh_02 = 0x7f0300b4;

        public static final int me_ic_zxh_03 = 0x7f0300b5;

        public static final int me_ic_zxh_04 = 0x7f0300b6;

        public static final int me_ic_zxh_05 = 0x7f0300b7;

        public static final int me_ic_zxh_06 = 0x7f0300b8;

        public static final int me_ic_zxh_delete = 0x7f0300b9;

        public static final int me_im_alphablack = 0x7f0300ba;

        public static final int me_im_avatarcheck = 0x7f0300bb;

        public static final int me_im_down = 0x7f0300bc;

        public static final int me_im_guide = 0x7f0300bd;

        public static final int me_im_king = 0x7f0300be;

        public static final int me_im_looking = 0x7f0300bf;

        public static final int me_im_up = 0x7f0300c0;

        public static final int me_video_again_normal = 0x7f0300c1;

        public static final int me_video_again_pressed = 0x7f0300c2;

        public static final int me_video_close_normal = 0x7f0300c3;

        public static final int me_video_close_pressed = 0x7f0300c4;

        public static final int me_video_preview_normal = 0x7f0300c5;

        public static final int me_video_preview_pressed = 0x7f0300c6;

        public static final int me_video_record_ing = 0x7f0300c7;

        public static final int me_video_record_start = 0x7f0300c8;

        public static final int me_video_switch = 0x7f0300c9;

        public static final int me_video_upload_normal = 0x7f0300ca;

        public static final int me_video_upload_pressed = 0x7f0300cb;

        public static final int message_btn_fire = 0x7f0300cc;

        public static final int message_btn_firechat = 0x7f0300cd;

        public static final int message_btn_firere = 0x7f0300ce;

        public static final int nav_bottom_shadow = 0x7f0300cf;

        public static final int nav_btn_delete2_press = 0x7f0300d0;

        public static final int nav_btn_more_normal = 0x7f0300d1;

        public static final int nav_btn_more_white_normal = 0x7f0300d2;

        public static final int nav_btn_return_normal = 0x7f0300d3;

        public static final int nav_btn_return_white_normal = 0x7f0300d4;

        public static final int nav_btn_return_white_pressed = 0x7f0300d5;

        public static final int nav_btn_search_normal = 0x7f0300d6;

        public static final int person_ic_female = 0x7f0300d7;

        public static final int person_ic_male = 0x7f0300d8;

        public static final int person_ic_wechat = 0x7f0300d9;

        public static final int person_im_gift_pink = 0x7f0300da;

        public static final int person_im_gift_pink_normal = 0x7f0300db;

        public static final int person_im_gift_pink_pressed = 0x7f0300dc;

        public static final int person_im_gift_red = 0x7f0300dd;

        public static final int person_im_nophotobg = 0x7f0300de;

        public static final int present_default = 0x7f0300df;

        public static final int profile_video_loading = 0x7f0300e0;

        public static final int regist_bg = 0x7f0300e1;

        public static final int regist_logo = 0x7f0300e2;

        public static final int sign_btn_delete = 0x7f0300e3;

        public static final int sign_im_heart = 0x7f0300e4;

        public static final int tab_btn_chat = 0x7f0300e5;

        public static final int tab_btn_discover_normal = 0x7f0300e6;

        public static final int tab_btn_dynamic = 0x7f0300e7;

        public static final int tab_btn_favorite_normal = 0x7f0300e8;

        public static final int tab_btn_home_normal = 0x7f0300e9;

        public static final int tab_btn_like_normal = 0x7f0300ea;

        public static final int tab_btn_me_normal = 0x7f0300eb;

        public static final int tab_btn_message_normal = 0x7f0300ec;

        public static final int tab_btn_present_normal = 0x7f0300ed;

        public static final int tab_btn_setting = 0x7f0300ee;

        public static final int userguide_enter_normal = 0x7f0300ef;

        public static final int userguide_enter_pressed = 0x7f0300f0;

        public static final int zzf2_favorite = 0x7f0300f1;

        public static final int zzf2_guest = 0x7f0300f2;

        public static final int zzf2_id_ctf = 0x7f0300f3;

        public static final int zzf2_present = 0x7f0300f4;

        public static final int zzf2_rank = 0x7f0300f5;

        public static final int zzf2_rank_top1 = 0x7f0300f6;

        public static final int zzf2_rank_top2 = 0x7f0300f7;

        public static final int zzf2_rank_top3 = 0x7f0300f8;

        public static final int zzf2_setting = 0x7f0300f9;

        public static final int zzf2_square_bg1 = 0x7f0300fa;

        public static final int zzf2_square_bg2 = 0x7f0300fb;

        public static final int zzf2_square_bg3 = 0x7f0300fc;

        public static final int zzf2_tab_me_normal = 0x7f0300fd;

        public static final int zzf2_tab_square_normal = 0x7f0300fe;

        public static final int zzf2_video_ctf = 0x7f0300ff;

        public static final int zzf_gold = 0x7f030100;

        public static final int zzf_id_ctf = 0x7f030101;

        public static final int zzf_integral = 0x7f030102;

        public static final int zzf_message = 0x7f030103;

        public static final int zzf_video_ctf = 0x7f030104;

        public static final int zzf_vip = 0x7f030105;
    }
}
