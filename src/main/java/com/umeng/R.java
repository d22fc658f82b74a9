package com.umeng;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_UMDefault = 2131821024;
        public static final int umeng_socialize_popup_dialog = 2131821255;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755046;
        public static final int umeng_socialize_sharetodouban = 2131755468;
        public static final int umeng_socialize_sharetolinkin = 2131755469;
        public static final int umeng_socialize_sharetorenren = 2131755470;
        public static final int umeng_socialize_sharetosina = 2131755471;
        public static final int umeng_socialize_sharetotencent = 2131755472;
        public static final int umeng_socialize_sharetotwitter = 2131755473;
    }

    public static final class layout {
        private layout() {
        }

        public static final int socialize_share_menu_item = 2131493082;
        public static final int umeng_socialize_oauth_dialog = 2131493109;
        public static final int umeng_socialize_share = 2131493110;
    }

    public static final class id {
        private id() {
        }

        public static final int progress_bar_parent = 2131296932;
        public static final int root = 2131296983;
        public static final int socialize_image_view = 2131297049;
        public static final int socialize_text_view = 2131297050;
        public static final int umeng_back = 2131297280;
        public static final int umeng_del = 2131297281;
        public static final int umeng_image_edge = 2131297282;
        public static final int umeng_share_btn = 2131297283;
        public static final int umeng_share_icon = 2131297284;
        public static final int umeng_socialize_follow = 2131297285;
        public static final int umeng_socialize_follow_check = 2131297286;
        public static final int umeng_socialize_share_bottom_area = 2131297287;
        public static final int umeng_socialize_share_edittext = 2131297288;
        public static final int umeng_socialize_share_titlebar = 2131297289;
        public static final int umeng_socialize_share_word_num = 2131297290;
        public static final int umeng_socialize_titlebar = 2131297291;
        public static final int umeng_title = 2131297292;
        public static final int umeng_web_title = 2131297293;
        public static final int webView = 2131297333;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_socialize_back_icon = 2131231344;
        public static final int umeng_socialize_btn_bg = 2131231345;
        public static final int umeng_socialize_copy = 2131231346;
        public static final int umeng_socialize_copyurl = 2131231347;
        public static final int umeng_socialize_delete = 2131231348;
        public static final int umeng_socialize_edit_bg = 2131231350;
        public static final int umeng_socialize_menu_default = 2131231351;
        public static final int umeng_socialize_more = 2131231352;
        public static final int umeng_socialize_share_music = 2131231355;
        public static final int umeng_socialize_share_video = 2131231356;
        public static final int umeng_socialize_share_web = 2131231357;
    }
}
