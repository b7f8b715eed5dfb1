/*
 * Asks the LPS host whether a parking lot exists and declares Boolean as the result type, so the
 * reply is read as a single true or false value rather than through a parser.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.task2.LegacyBaseTask;

import java.lang.reflect.Type;

public class ParkExistsTask extends LegacyBaseTask<Boolean> {

    public ParkExistsTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Boolean.class;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park/exists";
    }

    @Override
    protected HostType getHostType() {
        return HostType.LPS;
    }
}
