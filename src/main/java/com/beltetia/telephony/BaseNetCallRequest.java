/*
 * Adds the shared fields of a network call request; MultiNetCallRequest passes all six on to each
 * SingleNetCallRequest it creates.
 */
package com.beltetia.telephony;

import android.app.Activity;

import java.util.HashMap;

//这个类主要是定义一次网络打电话所需的必要参数
public abstract class BaseNetCallRequest extends BaseCallRequest {
    public long userId;
    public String sourceType;
    public String callBackApiUrl;
    public String hostTypeName;
    public HashMap<String, Object> params;
    public int domainId;

    @Override
    public abstract void makeCall(Activity act);
}
