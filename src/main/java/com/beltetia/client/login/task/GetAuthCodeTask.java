/*
 * Requests a verification code for a mobile number by SMS or voice, firing immediately from the
 * constructor. Subclasses choose the channel with getAuthCodeType, which selects the endpoint, and
 * supply getCodeType, which fills the type parameter. The overridden execute adds mobile, type and
 * signType to the request, and on success markSucceeded runs the base handling and sets succeeded.
 */
package com.beltetia.client.login.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 获取手机验证码Task
 */

public abstract class GetAuthCodeTask extends BaseAppTask<Void> {

    public static enum AuthCodeType {
        SMS,
        VOICE
    }

    protected String mobile;
    protected boolean succeeded;

    public GetAuthCodeTask(Activity activity, String mobile) {
        super(activity);
        // Must be assigned before execute(null) below, because execute reads mobile into the
        // parameters.
        this.mobile = mobile;
        execute(null);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        String apiUrl;

        if (getAuthCodeType() == AuthCodeType.SMS) {
            apiUrl = "/mobile/verify4code/get.do";
        } else {
            apiUrl = "/mobile/free/send-voice-captcha-sms.do";
        }

        return apiUrl;
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.SMS;
    }

    @Override
    protected void onSucceed(Void data) {
        markSucceeded(data);
    }

    protected void markSucceeded(Void data) {
        super.onSucceed(data);
        this.succeeded = true;
    }

    public abstract AuthCodeType getAuthCodeType();

    protected abstract String getCodeType();

    @Override
    public boolean isNoSessionApi(String name) {
        return true;
    }

    @Override
    public BaseTask<Void> execute(HttpTask task) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("type", getCodeType());
        params.put("signType","EXAMPLE");
        // A null task, as the constructor passes, gets a fresh HttpTask; an existing one keeps its
        // own parameters and has these added.
        if (task == null) {
            task = new HttpTask(params);
        } else {
            task.addParams(params);
        }
        return super.execute(task);
    }


}
