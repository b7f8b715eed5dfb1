/*
 * Defines the remote call to /mobile/card/cancel on the LPS host as a BaseTask with a Void result.
 * It overrides only the host, the path and the result type, so all other behaviour comes from
 * BaseTask.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class CancelCardTask extends BaseTask<Void> {

    public CancelCardTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/card/cancel";
    }
}
