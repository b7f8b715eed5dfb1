/*
 * Checks a mobile number against the MOS check-mobile endpoint without requiring a session, firing
 * the request from the constructor. On success, onSucceed hands the Integer to handleResult, which
 * first runs the base success handling and then marks the number as registered for
 * isMobileRegistered. The class is abstract, so callers instantiate it through a subclass that may
 * override handleResult.
 */
package com.beltetia.client.login.task;

import android.app.Activity;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 检查手机号码
 */

public abstract class CheckMobileTask extends BaseAppTask<Integer> {

    public CheckMobileTask(Activity activity, String mobile) {
        super(activity);
        Map<String, Object> params = new HashMap<String, Object>(1);
        params.put("mobile", mobile);
        HttpTask task = new HttpTask(params);
        execute(task);
    }

    @Override
    public Type getResultType() {
        return Integer.class;
    }

    @Override
    protected void onSucceed(Integer data) {
        handleResult(data);
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.MOS;
    }


    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/mos/user-role/check-mobile";
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public boolean isNewEncrypt(String name) {
        return false;
    }

    /**
     * @return true 表示这个任务不需要校验用户是否登陆
     */
    @Override
    public boolean isNoSessionApi(String name) {
        return true;
    }

    private boolean mobileRegistered;

    protected void handleResult(Integer data) {
        super.onSucceed(data);
        // The flag depends only on reaching the success path; the returned integer is not
        // inspected, and on failure the flag stays false.
        mobileRegistered = true;
    }

    public boolean isMobileRegistered() {
        return mobileRegistered;
    }
}
