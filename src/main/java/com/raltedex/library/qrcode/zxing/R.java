package com.raltedex.library.qrcode.zxing;

public final class R {

    public static final class style {
        public static final int AppBaseTheme = 0x7f0f0006;
        public static final int AppTheme = 0x7f0f0007;
    }

    public static final class string {
        public static final int action_settings = 0x7f0e001d;
        public static final int app_name = 0x7f0e001e;
        public static final int hello_world = 0x7f0e0029;
        public static final int scan_text = 0x7f0e0040;
        public static final int weixn = 0x7f0e004c;
        public static final int zhifubao = 0x7f0e004e;
    }

    public static final class raw {
        public static final int beep = 0x7f0d0000;
        public static final int realm_properties = 0x7f0d0001;
    }

    public static final class menu {
        public static final int main = 0x7f0b0000;
    }

    public static final class layout {
        public static final int act_capture = 0x7f0a001c;
        public static final int activity_main = 0x7f0a001d;
    }

    public static final class id {
        public static final int act_capture_ll_all = 0x7f08000c;
        public static final int act_capture_sv_preview_view = 0x7f08000d;
        public static final int act_capture_vv_viewfinder_view = 0x7f08000e;
        public static final int action_settings = 0x7f080020;
        public static final int transform_one_code = 0x7f08018d;
    }

    public static final class drawable {
        public static final int erweima = 0x7f07006d;
        public static final int huabei_image = 0x7f070074;
        public static final int ic_launcher = 0x7f070075;
        public static final int jingdong_image = 0x7f07007e;
        public static final int qqpay_image = 0x7f07009b;
        public static final int qrcode_scan_line = 0x7f07009c;
        public static final int weixn = 0x7f0700ab;
        public static final int zhifubao = 0x7f0700ac;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f06004a;
        public static final int activity_vertical_margin = 0x7f06004b;
    }

    public static final class color {
        public static final int possible_result_points = 0x7f05005f;
        public static final int result_view = 0x7f050069;
        public static final int viewfinder_frame = 0x7f05007b;
        public static final int viewfinder_laser = 0x7f05007c;
        public static final int viewfinder_mask = 0x7f05007d;
    }
}
