/*
 * Defines the remote call to /mobile/card/writeOffWithCard on the LPS host, typed as
 * BaseTask<Void>.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class WriteOffTask extends BaseTask<Void> {

    public WriteOffTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        // Returns null rather than Void.class, so no result Type object is handed to BaseTask.
        return null;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/card/writeOffWithCard";
    }
}
