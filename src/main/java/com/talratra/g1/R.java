package com.talratra.g1;

/**自动生成的R文件*/
public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2130771968;
        public static final int colorPrimary = 2130771969;
        public static final int colorPrimaryDark = 2130771970;
        public static final int colorStroke = 2130771971;
        public static final int colorWhite = 2130771972;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg = 2130837504;
        public static final int btn_2 = 2130837505;
        public static final int cyjh_common_bg_rounded = 2130837506;
        public static final int cyjh_common_dialog_button_gray = 2130837507;
        public static final int cyjh_common_dialog_button_green = 2130837508;
        public static final int cyjh_common_dialog_button_orange = 2130837509;
        public static final int cyjh_common_dialog_button_white = 2130837510;
        public static final int cyjh_common_splash_land = 2130837511;
        public static final int cyjh_common_splash_port = 2130837512;
        public static final int cyjh_common_update_drawable_dialog_backgroud = 2130837513;
        public static final int icon = 2130837514;
        public static final int logo = 2130837515;
        public static final int notice = 2130837516;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adContainer = 2130903040;
        public static final int adplayer = 2130903041;
        public static final int btnDownLoad = 2130903042;
        public static final int changeAccountBtn = 2130903043;
        public static final int chenyou_close_button = 2130903044;
        public static final int chenyou_down_button = 2130903045;
        public static final int chenyou_id_dialog_message = 2130903046;
        public static final int chenyou_linear_layout_one = 2130903047;
        public static final int chenyou_linear_layout_two = 2130903048;
        public static final int chenyou_one_close = 2130903049;
        public static final int entryGameView = 2130903050;
        public static final int grpDownLoad = 2130903051;
        public static final int imageView3 = 2130903052;
        public static final int loadingBg = 2130903053;
        public static final int loginBtn = 2130903054;
        public static final int loginRoleLevel = 2130903055;
        public static final int logincreate = 2130903056;
        public static final int loginserver = 2130903057;
        public static final int logoutBtn = 2130903058;
        public static final int logoutaccount = 2130903059;
        public static final int payBtn = 2130903060;
        public static final int progressBar = 2130903061;
        public static final int progressText = 2130903062;
        public static final int realName = 2130903063;
        public static final int splash_img = 2130903064;
        public static final int submitStatisticsInfo = 2130903065;
        public static final int textView = 2130903066;
        public static final int textView2 = 2130903067;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_update = 2130968576;
        public static final int chenyou_sdk_main_demo_layout = 2130968577;
        public static final int cyjh_common_layout_view = 2130968578;
        public static final int cyjh_common_splash_view_layout = 2130968579;

        private layout() {
        }
    }

    public static final class string {
        public static final int loadingbg = 2131034112;
        public static final int notice_btn = 2131034113;
        public static final int notice_text = 2131034114;
        public static final int notice_title = 2131034115;
        public static final int panel_bg = 2131034116;
        public static final int yxzad_name = 2131034117;

        private string() {
        }
    }

    public static final class style {
        public static final int hooyou_style_dialog = 2131099648;

        private style() {
        }
    }
}
