/*
 * Attaches the screen resolution to an ad event and sends it as an AdvData log record. The
 * resolution comes from the default display of the app context's window service and is cached in a
 * static field. A cached value of "-1x-1" or an empty one is read again on the next call.
 */
package com.solnorix.advertisementreporter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.solnorix.advertisementreporter.bean.AdvBean;
import com.solnorix.advertisementreporter.bean.AdvData;
import com.solnorix.utils.AppContext;

import java.util.Locale;

public final class AdReporter {
    /**
     * Holds "WIDTHxHEIGHT" once a display was read; it stays empty if the window service was
     * unavailable.
     */
    private static String cachedResolution = null;

    /**
     * A null bean is dropped; otherwise its resolution is overwritten on every call before
     * sending.
     */
    public static void report(AdvBean bean) {
        if (null != bean) {
            bean.resolution = getResolution();

            AdvData data = new AdvData(bean);
            data.send();
        }
    }

    private static String getResolution() {
        if (TextUtils.isEmpty(cachedResolution) || "-1x-1".equals(cachedResolution)) {
            Context appContext = AppContext.getContext();
            if (null == appContext) {
                return "-1x-1";
            }

            WindowManager wm = (WindowManager) appContext.getSystemService(Context
                    .WINDOW_SERVICE);
            if (null != wm) {
                Display display = wm.getDefaultDisplay();
                // For example, a 1080 by 1920 display gives "1080x1920"; Locale.ENGLISH keeps the
                // digits ASCII.
                cachedResolution = String.format(Locale.ENGLISH, "%dx%d", display.getWidth(), display.getHeight());
            }
        }

        return cachedResolution;
    }
}
