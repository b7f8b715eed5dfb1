/*
 * Requests the main phone number of a user in a domain from the HOST server and returns it as a
 * String. The constructor builds the parameters and executes at once, so callers that need the
 * number subclass it, as PhoneHelper does.
 */
package com.beltetia.client.mobile.task;

import android.app.Activity;
import android.os.Build;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.DeviceUtil;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取值为userid的人的主号码
 */

public class CustomerMobileTask extends BaseAppTask<String> {

    public CustomerMobileTask(Activity activity, long userId, long domainId, String operateEntry) {
        super(activity);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("domainId", domainId);
        params.put("operateEntry", operateEntry);
        params.put("clientAPP", 0);
        // Fingerprint and device model are best effort: if the fingerprint lookup throws, neither
        // is sent and the request still goes out.
        try {
            params.put("fingerPrint", DeviceUtil.getFingerprint());
            params.put("deviceType", Build.MODEL);
        } catch (Exception e) {
            // ignore
        }
        HttpTask task = new HttpTask(params);
        execute(task);
    }


    @Override
    public Type getResultType() {
        return String.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.HOST;
    }


    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/common/get-user-mobile.do";
    }
}
