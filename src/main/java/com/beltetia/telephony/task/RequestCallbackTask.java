/*
 * Task bound to the request-callback endpoint path; its JSON reply is parsed into a CallResponse
 * by the shared CallResponseParser instance.
 */
package com.beltetia.telephony.task;

import android.app.Activity;

import com.solnorix.android.bean.CallResponse;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.task2.LegacyBaseTask;
import com.beltetia.telephony.parser.CallResponseParser;

public class RequestCallbackTask extends LegacyBaseTask<CallResponse> {
    public RequestCallbackTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/voip/request-callback.do";
    }

    @Override
    public JsonParser<CallResponse> getResultParser() {
        return CallResponseParser.getInstance();
    }

}
