/*
 * Sends a request to the send endpoint on the MS2 host and shows a progress dialog while it runs.
 * It extends BaseAppTask directly, so it sets the host itself.
 */
package com.beltetia.client.activity.agent_information.message;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class SendMessageTask extends BaseAppTask<String> {
    public SendMessageTask(Activity context) {
        super(context);
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.MS2;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ap/employee/message/send";
    }

    @Override
    public Type getResultType() {
        // String.class is enough here because String takes no type arguments, so no TypeToken is
        // needed.
        return String.class;
    }
}
