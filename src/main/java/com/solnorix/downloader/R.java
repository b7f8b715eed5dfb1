package com.solnorix.downloader;

public final class R {
    public static final class style {
        public static final int AppBaseTheme = 2131492876;
    }

    public static final class string {
        public static final int download_fail_titile_format = 2131296997;
        public static final int app_name = 2131296504;
        public static final int download_click_to_continue;
        public static final int download_error_check_network;
        public static final int download_fail_prompt_format;
        public static final int download_operation_continue;
        public static final int download_operation_pause;
        public static final int download_operation_stop;
        public static final int download_pause_titile_format;
        public static final int download_running_titile_format;
        public static final int download_success_operation_click_to_install;
        public static final int download_success_operation_no;
        public static final int download_success_titile_format;
        public static final int download_task_step_parse_resource = 2131297011;
        public static final int download_task_step_verify_file = 2131297012;

        static {
            download_click_to_continue = 2131296992;
            download_error_check_network = 2131296995;
            download_fail_prompt_format = 2131296996;
            download_operation_continue = 2131297003;
            download_operation_pause = 2131297004;
            download_operation_stop = 2131297005;
            download_pause_titile_format = 2131297006;
            download_running_titile_format = 2131297007;
            download_success_operation_click_to_install = 2131297008;
            download_success_operation_no = 2131297009;
            download_success_titile_format = 2131297010;
        }
    }
}
