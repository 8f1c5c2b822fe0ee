package com.zallevel.bfsv.aligames;

public final class R {

    public static final class anim {
        public static final int slide_right_in = 2131296256;
        public static final int slide_up = 2131296257;
        public static final int tt_dislike_animation_dismiss = 2131296258;
        public static final int tt_dislike_animation_show = 2131296259;

    }
    public static final class attr {
        public static final int ksad_radius = 2131165184;
        public static final int ksad_clipBackground = 2131165185;
    }

    public static final class color {
        public static final int colorAccent = 2130771968;
        public static final int colorPrimary = 2130771969;
        public static final int colorPrimaryDark = 2130771970;
        public static final int colorStroke = 2130771971;
        public static final int colorWhite = 2130771972;
        public static final int ksad_black_alpha20 = 2130771973;
        public static final int ksad_black_alpha50 = 2130771974;
        public static final int ksad_feed_covert_finish = 2130771975;
        public static final int ksad_hale_page_loading_error_title_dark_color = 2130771976;
        public static final int ksad_hale_page_loading_error_title_light_color = 2130771977;
        public static final int ksad_page_loading_error_container_dark_color = 2130771978;
        public static final int ksad_page_loading_error_container_light_color = 2130771979;
        public static final int ksad_page_loading_error_retry_dark_color = 2130771980;
        public static final int ksad_page_loading_error_retry_light_color = 2130771981;
        public static final int ksad_page_loading_error_sub_title_dark_color = 2130771982;
        public static final int ksad_page_loading_error_sub_title_light_color = 2130771983;
        public static final int ksad_page_loading_error_title_dark_color = 2130771984;
        public static final int ksad_page_loading_error_title_light_color = 2130771985;
        public static final int ksad_photo_hot_enter_bg = 2130771986;
        public static final int ksad_photo_hot_enter_text = 2130771987;
        public static final int ksad_photo_hot_list_item_count_text = 2130771988;
        public static final int ksad_photo_hot_list_item_name_text = 2130771989;
        public static final int ksad_profile_home_bg = 2130771990;
        public static final int ksad_translucent = 2130771991;
        public static final int ksad_tube_activity_bg = 2130771992;
        public static final int ksad_tube_detail_description_text = 2130771993;
        public static final int ksad_tube_detail_name_text = 2130771994;
        public static final int ksad_tube_detail_no_more_text = 2130771995;
        public static final int ksad_tube_enter_bg = 2130771996;
        public static final int ksad_tube_enter_text = 2130771997;
        public static final int ksad_tube_episode_photo_bg = 2130771998;
        public static final int ksad_tube_episode_title = 2130771999;
        public static final int ksad_tube_net_error_text = 2130772000;
        public static final int ksad_tube_profile_no_more_text = 2130772001;
        public static final int ksad_tube_trend_item_divider = 2130772002;
        public static final int tt_app_detail_bg = 2130772003;
        public static final int tt_app_detail_line_bg = 2130772004;
        public static final int tt_app_detail_privacy_text_bg = 2130772005;
        public static final int tt_app_detail_stroke_bg = 2130772006;
        public static final int tt_appdownloader_notification_material_background_color = 2130772007;
        public static final int tt_appdownloader_notification_title_color = 2130772008;
        public static final int tt_appdownloader_s1 = 2130772009;
        public static final int tt_appdownloader_s13 = 2130772010;
        public static final int tt_appdownloader_s18 = 2130772011;
        public static final int tt_appdownloader_s4 = 2130772012;
        public static final int tt_appdownloader_s8 = 2130772013;
        public static final int tt_cancle_bg = 2130772014;
        public static final int tt_common_download_bg = 2130772015;
        public static final int tt_common_download_btn_bg = 2130772016;
        public static final int tt_dislike_dialog_background = 2130772017;
        public static final int tt_dislike_transparent = 2130772018;
        public static final int tt_divider = 2130772019;
        public static final int tt_download_app_name = 2130772020;
        public static final int tt_download_bar_background = 2130772021;
        public static final int tt_download_bar_background_new = 2130772022;
        public static final int tt_download_text_background = 2130772023;
        public static final int tt_draw_btn_back = 2130772024;
        public static final int tt_full_background = 2130772025;
        public static final int tt_full_interaction_bar_background = 2130772026;
        public static final int tt_full_interaction_dialog_background = 2130772027;
        public static final int tt_full_screen_skip_bg = 2130772028;
        public static final int tt_full_status_bar_color = 2130772029;
        public static final int tt_header_font = 2130772030;
        public static final int tt_heise3 = 2130772031;
        public static final int tt_listview = 2130772032;
        public static final int tt_listview_press = 2130772033;
        public static final int tt_rating_comment = 2130772034;
        public static final int tt_rating_comment_vertical = 2130772035;
        public static final int tt_rating_star = 2130772036;
        public static final int tt_skip_red = 2130772037;
        public static final int tt_ssxinbaise4 = 2130772038;
        public static final int tt_ssxinbaise4_press = 2130772039;
        public static final int tt_ssxinheihui3 = 2130772040;
        public static final int tt_ssxinhongse1 = 2130772041;
        public static final int tt_ssxinmian1 = 2130772042;
        public static final int tt_ssxinmian11 = 2130772043;
        public static final int tt_ssxinmian15 = 2130772044;
        public static final int tt_ssxinmian6 = 2130772045;
        public static final int tt_ssxinmian7 = 2130772046;
        public static final int tt_ssxinmian8 = 2130772047;
        public static final int tt_ssxinxian11 = 2130772048;
        public static final int tt_ssxinxian11_selected = 2130772049;
        public static final int tt_ssxinxian3 = 2130772050;
        public static final int tt_ssxinxian3_press = 2130772051;
        public static final int tt_ssxinzi12 = 2130772052;
        public static final int tt_ssxinzi15 = 2130772053;
        public static final int tt_ssxinzi4 = 2130772054;
        public static final int tt_ssxinzi9 = 2130772055;
        public static final int tt_text_font = 2130772056;
        public static final int tt_titlebar_background_dark = 2130772057;
        public static final int tt_titlebar_background_ffffff = 2130772058;
        public static final int tt_titlebar_background_light = 2130772059;
        public static final int tt_trans_black = 2130772060;
        public static final int tt_trans_half_black = 2130772061;
        public static final int tt_transparent = 2130772062;
        public static final int tt_video_player_text = 2130772063;
        public static final int tt_video_player_text_withoutnight = 2130772064;
        public static final int tt_video_shadow_color = 2130772065;
        public static final int tt_video_shaoow_color_fullscreen = 2130772066;
        public static final int tt_video_time_color = 2130772067;
        public static final int tt_video_traffic_tip_background_color = 2130772068;
        public static final int tt_video_transparent = 2130772069;
        public static final int tt_white = 2130772070;
        public static final int ttdownloader_transparent = 2130772071;

    }

    public static final class dimen {
        public static final int ksad_fastscroll_default_thickness = 2131427328;
        public static final int ksad_fastscroll_margin = 2131427329;
        public static final int ksad_fastscroll_minimum_range = 2131427330;
        public static final int ksad_item_touch_helper_max_drag_scroll_per_frame = 2131427331;
        public static final int ksad_item_touch_helper_swipe_escape_max_velocity = 2131427332;
        public static final int ksad_item_touch_helper_swipe_escape_velocity = 2131427333;
        public static final int ksad_photo_hot_list_item_count_text = 2131427334;
        public static final int ksad_photo_hot_list_item_name_text = 2131427335;
        public static final int ksad_reward_middle_end_card_logo_view_height = 2131427336;
        public static final int ksad_reward_middle_end_card_logo_view_margin_bottom = 2131427337;
        public static final int ksad_slide_play_center_like_view_size = 2131427338;
        public static final int ksad_title_bar_height = 2131427339;
        public static final int ksad_tube_enter_text_size = 2131427340;
        public static final int ksad_tube_title_bar_change_range = 2131427341;
        public static final int tt_video_container_maxheight = 2131427342;
        public static final int tt_video_container_minheight = 2131427343;
        public static final int tt_video_cover_padding_horizon = 2131427344;
        public static final int tt_video_cover_padding_vertical = 2131427345;

    }
}
