package com.solnorix.httptask2;

import android.content.Context;

import com.solnorix.http2.content.HttpConfig;
import com.solnorix.httptask2.provider.DefaultCommonInfoProvider;
import com.solnorix.httptask2.provider.HttpConfigProvider;
import com.solnorix.httptask2.provider.MockableDirProvider;
import com.solnorix.httptask2.provider.ReportLogProvider;
import com.solnorix.httptask2.provider.UserInfoProvider;
import com.solnorix.utils.LogUtil;

/**
 * Registers the providers the HTTP layer reads: session and keys, common request info, the
 * session-expired handler, request reports and (in debug builds) the mock directory.
 */
public final class HttpTaskInitializer {

    private HttpTaskInitializer() {
    }

    public static void init(Context context) {
        final HttpConfig config = HttpConfig.getInstance();
        config.init(new UserInfoProvider(), new DefaultCommonInfoProvider(context), new HttpConfigProvider());
        config.setReportSinkProvider(new ReportLogProvider());
        config.setFileSink(new MockableDirProvider(context, !LogUtil.isDebug()));
    }
}
