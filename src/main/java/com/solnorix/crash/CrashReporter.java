package com.solnorix.crash;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.solnorix.commons.R;
import com.solnorix.config.ClientInfo;
import com.solnorix.config.ServerEnvironment;
import com.solnorix.utils.LogUtil;

/**
 * 崩溃与异常上报，基于 Bugly。
 */
public final class CrashReporter {

    private static final String TAG = "CrashReporter";

    /**
     * Reports made before init are only logged, because Bugly is not running yet.
     */
    private static volatile boolean sInitialized;

    private CrashReporter() {
    }

    /**
     * @param environment getServerUrl() gives the Bugly app id; a test environment turns on Bugly debug mode
     * @param clientInfo  the device id becomes the Bugly user id
     */
    public static void init(Context context, ServerEnvironment environment, ClientInfo clientInfo) {
        Context appContext = context.getApplicationContext();
        // Reports go to the upload address of the hosts setting.
        CrashReport.setServerUrl(appContext.getString(R.string.crash_report_server_url));
        CrashReport.initCrashReport(appContext, environment.getServerUrl(), environment.isTestEnvironment());
        if (clientInfo != null) {
            CrashReport.setUserId(appContext, clientInfo.getDeviceId());
            CrashReport.putUserData(appContext, "appCode", String.valueOf(clientInfo.getAppCode()));
        }
        sInitialized = true;
    }

    /**
     * 上报已捕获的异常
     */
    public static void report(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        LogUtil.logVerbose(TAG, throwable);
        if (sInitialized) {
            CrashReport.postCatchedException(throwable);
        }
    }

    public static void reportException(Throwable throwable) {
        report(throwable);
    }

    /**
     * 附加在之后崩溃报告上的键值
     */
    public static void putUserData(Context context, String key, String value) {
        if (sInitialized && context != null) {
            CrashReport.putUserData(context.getApplicationContext(), key, value);
        }
    }

    public static void setCustomKey(Context context, String key, String value) {
        putUserData(context, key, value);
    }

    public static void put(Context context, String key, Object value) {
        putUserData(context, key, String.valueOf(value));
    }
}
