package com.seldenia.warship.uc;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int halftransparent=0x7f050001;
        public static final int zl_utility_black=0x7f050000;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int zl_utility_back=0x7f020001;
        public static final int zl_utility_back_disable=0x7f020002;
        public static final int zl_utility_back_selector=0x7f020003;
        public static final int zl_utility_close=0x7f020004;
        public static final int zl_utility_close_pressed=0x7f020005;
        public static final int zl_utility_close_selector=0x7f020006;
        public static final int zl_utility_dialog_back_content=0x7f020007;
        public static final int zl_utility_dialog_back_title=0x7f020008;
        public static final int zl_utility_dialog_close=0x7f020009;
        public static final int zl_utility_dialog_close_pressed=0x7f02000a;
        public static final int zl_utility_dialog_close_selector=0x7f02000b;
        public static final int zl_utility_flush=0x7f02000c;
        public static final int zl_utility_flush_pressed=0x7f02000d;
        public static final int zl_utility_flush_selector=0x7f02000e;
        public static final int zl_utility_forward=0x7f02000f;
        public static final int zl_utility_forward_disable=0x7f020010;
        public static final int zl_utility_forward_selector=0x7f020011;
    }
    public static final class id {
        public static final int btn_close=0x7f060000;
        public static final int zl_utilty_webDialog=0x7f060001;
        public static final int zl_utilty_webView=0x7f060002;
        public static final int zl_utilty_webView_butomLayout=0x7f060003;
        public static final int zl_utilty_webview_close=0x7f060007;
        public static final int zl_utilty_webview_flush=0x7f060006;
        public static final int zl_utilty_webview_goback=0x7f060004;
        public static final int zl_utilty_webview_goforward=0x7f060005;
    }
    public static final class layout {
        public static final int zl_utility_inner_webview_dialog=0x7f030000;
        public static final int zl_utility_inner_webview_main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
