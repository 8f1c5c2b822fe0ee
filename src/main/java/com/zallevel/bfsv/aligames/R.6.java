package com.zallevel.bfsv.aligames;

public final class R {

    public static final class string_2 {
        public static final int app_name = 0x7f040043;
        public static final int ksad_ad_default_author = 0x7f040044;
        public static final int ksad_ad_default_username = 0x7f040045;
        public static final int ksad_ad_default_username_normal = 0x7f040046;
        public static final int ksad_ad_function_disable = 0x7f040047;
        public static final int ksad_click_to_next_video = 0x7f040048;
        public static final int ksad_data_error_toast = 0x7f040049;
        public static final int ksad_default_no_more_tip_or_toast_txt = 0x7f04004a;
        public static final int ksad_entry_tab_like_format = 0x7f04004b;
        public static final int ksad_half_page_loading_error_tip = 0x7f04004c;
        public static final int ksad_half_page_loading_no_comment_tip = 0x7f04004d;
        public static final int ksad_half_page_loading_no_related_tip = 0x7f04004e;
        public static final int ksad_look_related_button = 0x7f04004f;
        public static final int ksad_look_related_title = 0x7f040050;
        public static final int ksad_network_dataFlow_tip = 0x7f040051;
        public static final int ksad_network_error_toast = 0x7f040052;
        public static final int ksad_page_load_more_tip = 0x7f040053;
        public static final int ksad_page_load_no_more_tip = 0x7f040054;
        public static final int ksad_page_loading_data_error_sub_title = 0x7f040055;
        public static final int ksad_page_loading_data_error_title = 0x7f040056;
        public static final int ksad_page_loading_data_limit_error_title = 0x7f040057;
        public static final int ksad_page_loading_error_retry = 0x7f040058;
        public static final int ksad_page_loading_network_error_sub_title = 0x7f040059;
        public static final int ksad_page_loading_network_error_title = 0x7f04005a;
        public static final int ksad_photo_hot_enter_label_text = 0x7f04005b;
        public static final int ksad_photo_hot_enter_watch_count_format = 0x7f04005c;
        public static final int ksad_photo_hot_enter_watch_extra_button_format = 0x7f04005d;
        public static final int ksad_photo_hot_enter_watch_extra_button_format_v2 = 0x7f04005e;
        public static final int ksad_photo_hot_scroll_more_hot_label = 0x7f04005f;
        public static final int ksad_reward_default_tip;
        public static final int ksad_reward_success_tip;
        public static final int ksad_slide_left_tips = 0x7f040062;
        public static final int ksad_slide_up_tips = 0x7f040063;
        public static final int ksad_text_placeholder = 0x7f040064;
        public static final int ksad_trend_is_no_valid = 0x7f040065;
        public static final int ksad_trend_list_item_photo_count_format = 0x7f040066;
        public static final int ksad_trend_list_panel_title = 0x7f040067;
        public static final int ksad_trend_title_info_format = 0x7f040068;
        public static final int ksad_tube_author_name_label_text = 0x7f040069;
        public static final int ksad_tube_enter_paly_count = 0x7f04006a;
        public static final int ksad_tube_episode_index = 0x7f04006b;
        public static final int ksad_tube_hot_list_label_string = 0x7f04006c;
        public static final int ksad_tube_more_episode = 0x7f04006d;
        public static final int ksad_tube_update_default = 0x7f04006e;
        public static final int ksad_tube_update_finished_format_text = 0x7f04006f;
        public static final int ksad_tube_update_unfinished_format_text = 0x7f040070;
        public static final int ksad_video_no_found = 0x7f040071;
        public static final int ksad_watch_next_video = 0x7f040072;
        public static final int loadingbg = 0x7f040000;
        public static final int notice_btn = 0x7f040001;
        public static final int notice_text = 0x7f040002;
        public static final int notice_title = 0x7f040003;
        public static final int panel_bg = 0x7f040004;
        public static final int tt_00_00 = 0x7f040006;
        public static final int tt_ad = 0x7f040007;
        public static final int tt_ad_logo_txt = 0x7f040008;
        public static final int tt_app_name = 0x7f040009;
        public static final int tt_app_privacy_dialog_title = 0x7f04000a;
        public static final int tt_appdownloader_button_cancel_download = 0x7f040073;
        public static final int tt_appdownloader_button_queue_for_wifi = 0x7f040074;
        public static final int tt_appdownloader_button_start_now = 0x7f040075;
        public static final int tt_appdownloader_download_percent = 0x7f040076;
        public static final int tt_appdownloader_download_remaining = 0x7f040077;
        public static final int tt_appdownloader_download_unknown_title = 0x7f040078;
        public static final int tt_appdownloader_duration_hours = 0x7f040079;
        public static final int tt_appdownloader_duration_minutes = 0x7f04007a;
        public static final int tt_appdownloader_duration_seconds = 0x7f04007b;
        public static final int tt_appdownloader_jump_unknown_source = 0x7f04007c;
        public static final int tt_appdownloader_label_cancel = 0x7f04007d;
        public static final int tt_appdownloader_label_cancel_directly = 0x7f04007e;
        public static final int tt_appdownloader_label_ok = 0x7f04007f;
        public static final int tt_appdownloader_label_reserve_wifi = 0x7f040080;
        public static final int tt_appdownloader_notification_download = 0x7f040081;
        public static final int tt_appdownloader_notification_download_complete_open = 0x7f040082;
        public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f040083;
        public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f040084;
        public static final int tt_appdownloader_notification_download_continue = 0x7f040085;
        public static final int tt_appdownloader_notification_download_delete = 0x7f040086;
        public static final int tt_appdownloader_notification_download_failed = 0x7f040087;
        public static final int tt_appdownloader_notification_download_install = 0x7f040088;
        public static final int tt_appdownloader_notification_download_open = 0x7f040089;
        public static final int tt_appdownloader_notification_download_pause = 0x7f04008a;
        public static final int tt_appdownloader_notification_download_restart = 0x7f04008b;
        public static final int tt_appdownloader_notification_download_resume = 0x7f04008c;
        public static final int tt_appdownloader_notification_download_space_failed = 0x7f04008d;
        public static final int tt_appdownloader_notification_download_waiting_net = 0x7f04008e;
        public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f04008f;
        public static final int tt_appdownloader_notification_downloading = 0x7f040090;
        public static final int tt_appdownloader_notification_install_finished_open = 0x7f040091;
        public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f040092;
        public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f040093;
        public static final int tt_appdownloader_notification_no_internet_error = 0x7f040094;
        public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f040095;
        public static final int tt_appdownloader_notification_paused_in_background = 0x7f040096;
        public static final int tt_appdownloader_notification_pausing = 0x7f040097;
        public static final int tt_appdownloader_notification_prepare = 0x7f040098;
        public static final int tt_appdownloader_notification_request_btn_no = 0x7f040099;
        public static final int tt_appdownloader_notification_request_btn_yes = 0x7f04009a;
        public static final int tt_appdownloader_notification_request_message = 0x7f04009b;
        public static final int tt_appdownloader_notification_request_title = 0x7f04009c;
        public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f04009d;
        public static final int tt_appdownloader_resume_in_wifi = 0x7f04009e;
        public static final int tt_appdownloader_tip = 0x7f04009f;
        public static final int tt_appdownloader_wifi_recommended_body = 0x7f0400a0;
        public static final int tt_appdownloader_wifi_recommended_title = 0x7f0400a1;
        public static final int tt_appdownloader_wifi_required_body = 0x7f0400a2;
        public static final int tt_appdownloader_wifi_required_title = 0x7f0400a3;
        public static final int tt_auto_play_cancel_text = 0x7f04000b;
        public static final int tt_cancel = 0x7f04000c;
        public static final int tt_click_replay = 0x7f04000d;
        public static final int tt_comment_num = 0x7f04000e;
        public static final int tt_comment_num_backup = 0x7f04000f;
        public static final int tt_comment_score = 0x7f040010;
        public static final int tt_common_download_app_detail = 0x7f040011;
        public static final int tt_common_download_app_privacy = 0x7f040012;
        public static final int tt_common_download_cancel = 0x7f040013;
        public static final int tt_confirm_download = 0x7f040014;
        public static final int tt_confirm_download_have_app_name = 0x7f040015;
        public static final int tt_dislike_comment_hint = 0x7f040016;
        public static final int tt_dislike_feedback_repeat = 0x7f040017;
        public static final int tt_dislike_feedback_success = 0x7f040018;
        public static final int tt_dislike_header_tv_back = 0x7f040019;
        public static final int tt_dislike_header_tv_title = 0x7f04001a;
        public static final int tt_dislike_other_suggest = 0x7f04001b;
        public static final int tt_dislike_other_suggest_out = 0x7f04001c;
        public static final int tt_dislike_submit = 0x7f04001d;
        public static final int tt_download = 0x7f04001e;
        public static final int tt_download_finish = 0x7f04001f;
        public static final int tt_feedback = 0x7f040020;
        public static final int tt_full_screen_skip_tx = 0x7f040021;
        public static final int tt_image_download_apk = 0x7f0400a4;
        public static final int tt_install = 0x7f040022;
        public static final int tt_label_cancel = 0x7f040023;
        public static final int tt_label_ok = 0x7f040024;
        public static final int tt_no_network = 0x7f040025;
        public static final int tt_open_app_detail_developer = 0x7f040026;
        public static final int tt_open_app_detail_privacy = 0x7f040027;
        public static final int tt_open_app_detail_privacy_list = 0x7f040028;
        public static final int tt_open_app_name = 0x7f040029;
        public static final int tt_open_app_version = 0x7f04002a;
        public static final int tt_open_landing_page_app_name = 0x7f04002b;
        public static final int tt_permission_denied = 0x7f04002c;
        public static final int tt_playable_btn_play = 0x7f04002d;
        public static final int tt_quit = 0x7f04002e;
        public static final int tt_request_permission_descript_external_storage = 0x7f04002f;
        public static final int tt_request_permission_descript_location = 0x7f040030;
        public static final int tt_request_permission_descript_read_phone_state = 0x7f040031;
        public static final int tt_reward_feedback = 0x7f040032;
        public static final int tt_reward_screen_skip_tx = 0x7f040033;
        public static final int tt_splash_backup_ad_btn = 0x7f0400a5;
        public static final int tt_splash_backup_ad_title = 0x7f0400a6;
        public static final int tt_splash_click_bar_text = 0x7f0400a7;
        public static final int tt_splash_skip_tv_text = 0x7f040034;
        public static final int tt_tip = 0x7f040035;
        public static final int tt_unlike = 0x7f040036;
        public static final int tt_video_bytesize = 0x7f040037;
        public static final int tt_video_bytesize_M = 0x7f040038;
        public static final int tt_video_bytesize_MB = 0x7f040039;
        public static final int tt_video_continue_play = 0x7f04003a;
        public static final int tt_video_dial_phone = 0x7f04003b;
        public static final int tt_video_dial_replay = 0x7f04003c;
        public static final int tt_video_download_apk = 0x7f04003d;
        public static final int tt_video_mobile_go_detail = 0x7f04003e;
        public static final int tt_video_retry_des_txt = 0x7f04003f;
        public static final int tt_video_without_wifi_tips = 0x7f040040;
        public static final int tt_web_title_default = 0x7f040041;
        public static final int tt_will_play = 0x7f040042;
        public static final int yxzad_name = 0x7f040005;

        static {
            ksad_reward_default_tip = 0x7f040060;
            ksad_reward_success_tip = 0x7f040061;
        }
    }

    public static final class style {
        public static final int DialogAnimationRight = 0x7f050003;
        public static final int DialogAnimationUp = 0x7f050004;
        public static final int DialogFullScreen = 0x7f050005;
        public static final int EditTextStyle = 0x7f050006;
        public static final int Theme_Dialog_TTDownload = 0x7f050007;
        public static final int Theme_Dialog_TTDownloadOld = 0x7f050008;
        public static final int hooyou_style_dialog = 0x7f050000;
        public static final int quick_option_dialog = 0x7f050009;
        public static final int tt_Widget_ProgressBar_Horizontal = 0x7f05000a;
        public static final int tt_appdownloader_style_detail_download_progress_bar = 0x7f05000b;
        public static final int tt_appdownloader_style_notification_text = 0x7f050001;
        public static final int tt_appdownloader_style_notification_title = 0x7f050002;
        public static final int tt_appdownloader_style_progress_bar = 0x7f05000c;
        public static final int tt_appdownloader_style_progress_bar_new = 0x7f05000d;
        public static final int tt_back_view = 0x7f05000e;
        public static final int tt_custom_dialog = 0x7f05000f;
        public static final int tt_dialog_full = 0x7f050010;
        public static final int tt_dislikeDialog = 0x7f050011;
        public static final int tt_dislikeDialogAnimation = 0x7f050012;
        public static final int tt_dislikeDialog_new = 0x7f050013;
        public static final int tt_full_screen = 0x7f050014;
        public static final int tt_full_screen_interaction = 0x7f050015;
        public static final int tt_ss_popup_toast_anim = 0x7f050016;
        public static final int tt_wg_insert_dialog = 0x7f050017;
        public static final int tt_widget_gifView = 0x7f050018;
        public static final int ttdownloader_translucent_dialog = 0x7f050019;
    }

    public static final class style_2 {
        public static final int DialogAnimationRight = 0x7f050003;
        public static final int DialogAnimationUp = 0x7f050004;
        public static final int DialogFullScreen = 0x7f050005;
        public static final int EditTextStyle = 0x7f050006;
        public static final int Theme_Dialog_TTDownload = 0x7f050007;
        public static final int Theme_Dialog_TTDownloadOld = 0x7f050008;
        public static final int hooyou_style_dialog = 0x7f050000;
        public static final int quick_option_dialog = 0x7f050009;
        public static final int tt_Widget_ProgressBar_Horizontal = 0x7f05000a;
        public static final int tt_appdownloader_style_detail_download_progress_bar = 0x7f05000b;
        public static final int tt_appdownloader_style_notification_text = 0x7f050001;
        public static final int tt_appdownloader_style_notification_title = 0x7f050002;
        public static final int tt_appdownloader_style_progress_bar = 0x7f05000c;
        public static final int tt_appdownloader_style_progress_bar_new = 0x7f05000d;
        public static final int tt_back_view = 0x7f05000e;
        public static final int tt_custom_dialog = 0x7f05000f;
        public static final int tt_dialog_full = 0x7f050010;
        public static final int tt_dislikeDialog = 0x7f050011;
        public static final int tt_dislikeDialogAnimation = 0x7f050012;
        public static final int tt_dislikeDialog_new = 0x7f050013;
        public static final int tt_full_screen = 0x7f050014;
        public static final int tt_full_screen_interaction = 0x7f050015;
        public static final int tt_ss_popup_toast_anim = 0x7f050016;
        public static final int tt_wg_insert_dialog = 0x7f050017;
        public static final int tt_widget_gifView = 0x7f050018;
        public static final int ttdownloader_translucent_dialog = 0x7f050019;
    }

    public static final class styleable {
        public static final int[] ksad_RCFrameLayout = { 0x7f060000, 0x7f060001 };
        public static final int ksad_RCFrameLayout_ksad_clipBackground = 1;
        public static final int ksad_RCFrameLayout_ksad_radius = 0;
    }

    public static final class styleable_2 {
        public static final int[] ksad_RCFrameLayout;
        public static final int ksad_RCFrameLayout_ksad_clipBackground = 1;
        public static final int ksad_RCFrameLayout_ksad_radius = 0;

        static {
            ksad_RCFrameLayout = new int[]{ 0x7f060000, 0x7f060001 };
        }
    }

    public static final class xml {
        public static final int adp_file_path = 0x7f070001;
        public static final int adp_file_path_toutiao = 0x7f070002;
        public static final int gdt_file_path = 0x7f070003;
        public static final int ksad_file_paths = 0x7f070004;
        public static final int network_config = 0x7f070000;
        public static final int network_security_config = 0x7f070005;
        public static final int sdk_file_paths = 0x7f070006;
    }

    public static final class xml_2 {
        public static final int adp_file_path = 0x7f070001;
        public static final int adp_file_path_toutiao = 0x7f070002;
        public static final int gdt_file_path = 0x7f070003;
        public static final int ksad_file_paths = 0x7f070004;
        public static final int network_config = 0x7f070000;
        public static final int network_security_config = 0x7f070005;
        public static final int sdk_file_paths = 0x7f070006;
    }

}
