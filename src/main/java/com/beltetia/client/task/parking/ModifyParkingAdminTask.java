/*
 * Modifies a parking admin through BaseAppTask with a Void result.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class ModifyParkingAdminTask extends BaseAppTask<Void> {
    public ModifyParkingAdminTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/parking/modify-parking-admin.do";
    }

    @Override
    public Type getResultType() {
        // Void.class states that no payload is expected in the reply.
        return Void.class;
    }

    /**
     * Names HostProvider.HostType.HOST directly instead of BusinessLine.PARKING, so this request
     * goes to the general host.
     */
    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.HOST;
    }
}
