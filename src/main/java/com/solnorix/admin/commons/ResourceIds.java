/*
 * Gathers the generated Android resource ids into nested constant classes by kind: strings, view
 * ids, styles and layouts. Other code, such as DialogUtils, then refers to
 * ResourceIds.StyleIds.progress_dialog and similar names instead of R. Each constant just copies
 * the matching R value.
 */
package com.solnorix.admin.commons;

/**
 * 资源索引
 */
public final class ResourceIds {
	
	public final static class StringIds {
		
		public static final int app_name = R.string.app_name;
		
		public static final int ac_file_uploading = R.string.ac_file_uploading;

		public static final int ac_format_count_down = R.string.ac_format_count_down;
		public static final int ac_reget_auth_code = R.string.ac_reget_auth_code;
        // 车牌类型
        public static final int plate_type_blue = R.string.plate_type_blue;
        public static final int plate_type_white = R.string.plate_type_white;
        public static final int plate_type_yellow = R.string.plate_type_yellow;
        public static final int plate_type_green = R.string.plate_type_green;
        public static final int plate_type_black = R.string.plate_type_black;
        public static final int plate_type_yellow_green = R.string.plate_type_yellow_green;
        public static final int plate_type_blue_white_grad = R.string.plate_type_blue_white_grad;




	}

    /**
     * DialogUtils uses message to find the TextView that shows the dialog text.
     */
    public final static class ViewIds {

        public static final int message = R.id.message;
        public static final int tv_plate_first = R.id.tv_plate_first;
        public static final int tv_plate_last = R.id.tv_plate_last;
        public static final int ll_container = R.id.ll_container;


    }

	/**
	 * progress_dialog is the theme DialogUtils passes when it creates its Dialog.
	 */
	public final static class StyleIds {
		public static final int AppBaseTheme = R.style.AppBaseTheme;
		public static final int ac_btn_blue_style = R.style.ac_btn_blue_style;
		public static final int new_ac_btn_blue_style = R.style.new_ac_btn_blue_style;
		public static final int CustomProgressBarStyleLarge = R.style.CustomProgressBarStyleLarge;
        public static final int progress_dialog = R.style.progress_dialog;

    }

    /**
     * DialogUtils inflates custom_progress_dialog as the dialog's content view.
     */
    public final static class LayoutIds {
        public static final int custom_progress_dialog = R.layout.custom_progress_dialog;
        public static final int view_plate_number = R.layout.view_plate_number;

    }
	
}
