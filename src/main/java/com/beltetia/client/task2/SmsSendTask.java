/*
 * Deprecated task that asks the server to send an SMS on the default HOST host type. It shows the
 * progress dialog while it runs and parses the empty reply with VoidParser.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.parser.VoidParser;

/**
 * 处理短信发送的异步任务.
 *
 */
@Deprecated
public class SmsSendTask extends LegacyBaseTask<Void> {

    public SmsSendTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/sms/send.do";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }
}
