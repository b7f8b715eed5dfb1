package com.solnorix.ad;

public final class R {
    public static final class attr {
        public static final int freezesAnimation=0x7f010131;
        public static final int gifSource=0x7f01012f;
        public static final int isOpaque=0x7f010130;
        public static final int loopCount=0x7f010132;
    }
    /**
     * <p>Attributes that can be used with a GifTextureView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #GifTextureView_gifSource com.solnorix.ad:gifSource}</code></td><td></td></tr>
     * <tr><td><code>{@link #GifTextureView_isOpaque com.solnorix.ad:isOpaque}</code></td><td></td></tr>
     * </table>
     * @see #GifTextureView_gifSource
     * @see #GifTextureView_isOpaque
     */
    public static final class styleable {
        public static final int[] GifTextureView = { 0x7f01012f, 0x7f010130 };
        /**
         * <p>This symbol is the offset where the {@link com.solnorix.ad.R.attr#gifSource}
         * attribute's value can be found in the {@link #GifTextureView} array.
         *
         * @attr name com.solnorix.ad:gifSource
         */
        public static final int GifTextureView_gifSource = 0;
        /**
         * <p>This symbol is the offset where the {@link com.solnorix.ad.R.attr#isOpaque}
         * attribute's value can be found in the {@link #GifTextureView} array.
         *
         * @attr name com.solnorix.ad:isOpaque
         */
        public static final int GifTextureView_isOpaque = 1;
        /**
         * <p>Attributes that can be used with a GifView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #GifView_freezesAnimation com.solnorix.ad:freezesAnimation}</code></td><td></td></tr>
         * <tr><td><code>{@link #GifView_loopCount com.solnorix.ad:loopCount}</code></td><td></td></tr>
         * </table>
         * @see #GifView_freezesAnimation
         * @see #GifView_loopCount
         */
        public static final int[] GifView = { 0x7f010131, 0x7f010132 };
        /**
         * <p>This symbol is the offset where the {@link com.solnorix.ad.R.attr#freezesAnimation}
         * attribute's value can be found in the {@link #GifView} array.
         *
         * @attr name com.solnorix.ad:freezesAnimation
         */
        public static final int GifView_freezesAnimation = 0;
        /**
         * <p>This symbol is the offset where the {@link com.solnorix.ad.R.attr#loopCount}
         * attribute's value can be found in the {@link #GifView} array.
         *
         * @attr name com.solnorix.ad:loopCount
         */
        public static final int GifView_loopCount = 1;
    }
    public static final class color {
        public static final int ac7_alpha40 = 0x7f0f000c;
        public static final int c_dfdfdf = 0x7f0f0058;
        public static final int mc4 = 0x7f0f00d7;
        public static final int transparent = 0x7f0f0121;
    }
    public static final class dimen {
        public static final int spacing_10 = 0x7f0b0116;
        public static final int spacing_8 = 0x7f0b0121;
        public static final int spacing_14 = 0x7f0b0118;
        public static final int spacing_15 = 0x7f0b0119;
        public static final int spacing_28 = 0x7f0b011d;
        public static final int spacing_56 = 0x7f0b0120;
        public static final int spacing_1px = 0x7f0b011b;
        public static final int spacing_tiny = 0x7f0b012c;
        public static final int spacing_s_tiny = 0x7f0b0127;
        public static final int spacing_x_normal = 0x7f0b012f;
        public static final int spacing_xs_tiny = 0x7f0b0130;
    }
    public static final class drawable {
        public static final int dot_normal = 0x7f020176;
        public static final int dot_focused = 0x7f020175;
        public static final int adv_close = 0x7f02005b;
        public static final int adv_dot_selector = 0x7f02005c;
        public static final int btn_close_marquee = 0x7f0200ef;
        public static final int default_adv_bg = 0x7f020163;
        public static final int splash_timer_bg = 0x7f0202c8;
        public static final int white_drawable = 0x7f020311;
    }
    public static final class id {
        public static final int glide_tag_id = 0x7f10018c;
        public static final int view_pager = 0x7f100960;

        public static final int adViewPager = 0x7f100773;
        public static final int adDotLayout = 0x7f100774;
        public static final int adv_content_tag = 0x7f10002d;
        public static final int ll_dot_container=0x7f100961;
    }
    public static final class layout {
        public static final int ad_banner_layout = 0x7f040071;
        public static final int layout_adv = 0x7f04010a;
    }
    public static final class string {
        public static final int splash_count_down_skip = 0x7f0907f1;
        public static final int splash_skip=0x7f0907f2;

        public static final int app_name = 0x7f0900f8;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c000c;
        public static final int DialogTheme=0x7f0c00f8;
    }
}
