/*
 * Describes a request to the /device/mobile/post path on the PUSH_DEVICE host that declares Void
 * as its result type, shows no progress dialog and reports silent mode 6.
 */
package com.beltetia.client.device;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class DeviceMobilePostTask  extends BaseAppTask<Void> {

    public DeviceMobilePostTask() {
        super(null);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PUSH_DEVICE;
    }

    @Override
    public int getSilentMode() {
        return 6;
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This path is the only thing that differs from DeviceMobilePutTask.
        return "/device/mobile/post";
    }
}
