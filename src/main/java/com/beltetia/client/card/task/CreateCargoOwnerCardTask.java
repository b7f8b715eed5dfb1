/*
 * Defines the remote call to /mobile/card/create/cargoOwner on the LPS host, with a String result.
 * getResultType returns String.class so it agrees with the BaseTask type argument.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class CreateCargoOwnerCardTask extends BaseTask<String> {
    public CreateCargoOwnerCardTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        return String.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/card/create/cargoOwner";
    }
}
