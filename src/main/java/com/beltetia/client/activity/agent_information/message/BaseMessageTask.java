/*
 * Base for message tasks that share the MS2 business line host; subclasses supply only the API
 * path and the result type.
 */
package com.beltetia.client.activity.agent_information.message;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

public abstract class BaseMessageTask<T> extends BaseAppTask<T> {

    public BaseMessageTask(Activity context) {
        super(context);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.MS2;
    }

}
