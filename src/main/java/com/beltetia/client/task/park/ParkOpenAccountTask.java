/*
 * Opens a parking-lot account on the LPS host with Void.class as the result type. It extends the
 * library BaseTask directly instead of LegacyBaseTask.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider.HostType;

import java.lang.reflect.Type;

/**
 * Description: 开通停车场账户
 */
public class ParkOpenAccountTask extends BaseTask<Void> {

    public ParkOpenAccountTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park/openAccount";
    }

    @Override
    protected HostType getHostType() {
        return HostType.LPS;
    }
}
