/*
 * Requests an SMS verification code from the LPS host while showing a progress dialog. The reply
 * is parsed with VoidParser, so no value reaches the caller through the Void result type.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.parser.VoidParser;
import com.beltetia.client.task2.LegacyBaseTask;

/**
 * Description: 获取验证码
 */
public class SmsCodeTask extends LegacyBaseTask<Void> {

    public SmsCodeTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/sms/getCode";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }

    @Override
    protected HostType getHostType() {
        return HostType.LPS;
    }

}
