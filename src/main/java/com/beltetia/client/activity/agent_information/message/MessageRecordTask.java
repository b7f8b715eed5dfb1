/*
 * Fetches message records from the MS2 host as a list of MS2Message, with no progress dialog. It
 * extends BaseAppTask directly, so it sets the host itself.
 */
package com.beltetia.client.activity.agent_information.message;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.activity.agent_information.ms2.MS2Message;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class MessageRecordTask extends BaseAppTask<List<MS2Message>> {
    public MessageRecordTask(Activity context) {
        super(context);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.MS2;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ap/employee/message/record";
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the List<MS2Message> type argument, which a plain
        // class literal would lose to erasure.
        return new TypeToken<List<MS2Message>>() {
        }.getType();
    }
}
