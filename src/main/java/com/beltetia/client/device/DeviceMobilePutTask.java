/*
 * Describes a request to the /device/mobile/put path on the PUSH_DEVICE host that declares Void as
 * its result type, shows no progress dialog and reports silent mode 6.
 */
package com.beltetia.client.device;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class DeviceMobilePutTask extends BaseAppTask<Void> {

    public DeviceMobilePutTask() {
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
    public String getRemoteServiceAPIUrl() {
        // This path is the only thing that differs from DeviceMobilePostTask.
        return "/device/mobile/put";
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
