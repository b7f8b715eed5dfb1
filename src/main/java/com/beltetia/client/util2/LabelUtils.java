/*
 * Maps label codes 1 to 4 to a text color resource and a stroked, white-filled background
 * drawable.
 */
package com.beltetia.client.util2;

import com.beltetia.client.R;

public final class LabelUtils {

    /**
     * 标签参数类
     */
    public enum LabelParams {
        /**
         * mIndex is a fixed code for each label, separate from ordinal(), so reordering the
         * constants does not change it.
         */
        RED(1, R.color.ac_3, R.drawable.red_stroke_white_solid),
        GREEN(2, R.color.ac_5, R.drawable.green_stroke_white_solid),
        BLUE(3, R.color.ac_1, R.drawable.blue_stroke_white_solid),
        YELLOW(4, R.color.mc_1, R.drawable.yellow_stroke_white_solid);

        public final int mIndex;
        public final int mTextColorId;
        public final int mBgDrawableId;
        LabelParams(int index, int textColorId, int bgDrawableId) {
            mIndex = index;
            mTextColorId = textColorId;
            mBgDrawableId = bgDrawableId;
        }
    }
}
