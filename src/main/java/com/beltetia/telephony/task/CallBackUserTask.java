/*
 * Task bound to the call-back-user endpoint path; its JSON reply is parsed into a CallResponse by
 * the shared CallResponseParser instance.
 */
package com.beltetia.telephony.task;

import android.app.Activity;

import com.solnorix.android.bean.CallResponse;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.task2.LegacyBaseTask;
import com.beltetia.telephony.parser.CallResponseParser;

public class CallBackUserTask extends LegacyBaseTask<CallResponse> {
    public CallBackUserTask(Activity context) {
        super(context);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/voip/call-back-user.do";
    }

    @Override
    public JsonParser<CallResponse> getResultParser() {
        return CallResponseParser.getInstance();
    }
}
