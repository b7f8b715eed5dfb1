/*
 * Decides whether the app is a ymm app, preferring the MANBANG_APPTYPE meta-data and falling back
 * to the package name only when that value is empty.
 */
package com.solnorix.utils;

import com.solnorix.utils.app.AppUtil;
import com.solnorix.utils.text.StringUtils;

public class AppTypeUtils {
    public static boolean isYmmApp() {
        String appType = AppUtil.getMetaData(AppContext.getContext(), "MANBANG_APPTYPE");
        if (StringUtils.isEmpty(appType)) {
            String pkgName = AppContext.getContext().getPackageName();
            return StringUtils.isNotEmpty(pkgName) && (pkgName.startsWith("com.xiwei") || pkgName.startsWith("com.ymm"));
        } else {
            // Case-insensitive, so "YMM" counts; any other non-empty value returns false even when
            // the package starts with com.ymm.
            return "ymm".equalsIgnoreCase(appType);
        }
    }
}
