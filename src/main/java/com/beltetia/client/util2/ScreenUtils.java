/*
 * Reads the screen width in pixels from the display metrics of the context's resources.
 */
package com.beltetia.client.util2;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 屏幕宽度, in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
