/*
 * Turns mobile data on or off by calling ConnectivityManager's setMobileDataEnabled through
 * reflection, and only on KitKat and older.
 */
package com.solnorix.utils.thirdparty;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.solnorix.utils.LogUtil;

import java.lang.reflect.Method;

public final class MobileDataCompat {

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        // On any API level above KitKat the call returns without doing anything.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Method method = com.solnorix.utils.text.common.ReflectUtils.findMethod(ConnectivityManager.class, "setMobileDataEnabled", Boolean.TYPE);
        // If the reflective lookup yields null, the request is dropped silently.
        if (null == method) {
            return;
        }
        try {
            com.solnorix.utils.text.common.ReflectUtils.invokeMethod(method, cm, Boolean.valueOf(enabled));
        } catch (IllegalStateException e) {
            LogUtil.logVerbose(e);
        }
    }
}
