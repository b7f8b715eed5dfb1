/*
 * Asks the MOS business line whether a mobile number belongs to a valid employee, sending the
 * request as soon as the task is constructed and without needing a login session. A successful
 * response runs onSucceed, which routes through handleResult to the base success handling and then
 * sets the flag read by isEmployValid; otherwise the flag stays false.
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
 * @description : 验证员工号码是否有效
 */

public class CheckEmployTask extends BaseAppTask<Integer> {

    private boolean employValid;

    public CheckEmployTask(Activity activity, String mobile) {
        super(activity);
        Map<String, Object> params = new HashMap<String, Object>(1);
        params.put("mobile", mobile);
        HttpTask task = new HttpTask(params);
        // Executing in the constructor means the request starts on construction, with any subclass
        // overrides already in effect through dynamic dispatch.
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
        return "/mobile/mos/user-role/checkEmployIsValid";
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

    protected void handleResult(Integer data) {
        super.onSucceed(data);
        // Set on any success, whatever integer the server returned.
        employValid = true;
    }

    public boolean isEmployValid() {
        return employValid;
    }
}
