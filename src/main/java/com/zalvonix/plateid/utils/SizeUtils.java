package com.zalvonix.plateid.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /**
     * sp to pixels, with the user's font scale; rounded to the nearest pixel.
     */
    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
