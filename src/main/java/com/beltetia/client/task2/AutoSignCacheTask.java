/*
 * Posts to the auto-sign-cache endpoint on the BusinessLine.OA host and expects no result data. It
 * runs in silent mode 6, and when the call succeeds it empties the locally stored location file.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.util2.AppUtils;
import com.beltetia.client.util2.StoragePaths;

import java.lang.reflect.Type;

public class AutoSignCacheTask extends BaseAppTask<Void> {
    public AutoSignCacheTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/new-attendance/auto-sign-cache.do";
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.OA;
    }

    @Override
    public int getSilentMode() {
        return 6;
    }

    @Override
    protected void onSucceed(Void result) {
        super.onSucceed(result);
        // The file is cleared only after the base success handling has run, so a failed request
        // leaves the stored location file untouched.
        AppUtils.clearFile(StoragePaths.locationFile);
    }
}
