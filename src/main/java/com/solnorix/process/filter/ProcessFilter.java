package com.solnorix.process.filter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solnorix.utils.ProcessUtil;

/**
 * Tells the processes that only host a bundled SDK's service (named "package:suffix"), where the
 * app's own start-up work must not run.
 */
public final class ProcessFilter {

    /**
     * Process suffixes of SDK services: the push service's core process.
     */
    private static final String[] IGNORED_SUFFIXES = {":pushcore", ":pushservice"};

    private ProcessFilter() {
    }

    public static boolean isIgnoredProcess(Context context) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessUtil.getCurrentProcessName();
        }
        if (TextUtils.isEmpty(processName) || !processName.startsWith(context.getPackageName() + ":")) {
            return false;
        }
        for (String suffix : IGNORED_SUFFIXES) {
            if (processName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
