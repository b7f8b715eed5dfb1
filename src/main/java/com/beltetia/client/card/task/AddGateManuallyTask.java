/*
 * Defines the remote call to /mobile/gate/addByManual on the LPS host as a BaseTask with a Void
 * result, and asks for a progress dialog. Only host, path, result type and the dialog flag are
 * overridden; everything else comes from BaseTask.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class AddGateManuallyTask extends BaseTask<Void> {
    public AddGateManuallyTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        // Matches the Void type argument of BaseTask.
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/gate/addByManual";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
