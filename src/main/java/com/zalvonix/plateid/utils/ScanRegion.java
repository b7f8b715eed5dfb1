/*
 * Gives the scan frame's left offset, top offset and height as pixels converted from fixed dp
 * values; the side margin reuses the left offset, so the frame is horizontally symmetric.
 */
package com.zalvonix.plateid.utils;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.app.DisplayUtils;

public class ScanRegion {

    public static int getScanLeft() {
        return DisplayUtils.dp2px(AppContext.getContext(), 62);
    }

    public static int getScanSideMargin() {
        return getScanLeft();
    }

    public static int getScanTop() {
        return DisplayUtils.dp2px(AppContext.getContext(), 131);
    }

    public static int getScanHeight() {
        return DisplayUtils.dp2px(AppContext.getContext(), 150);
    }
}
