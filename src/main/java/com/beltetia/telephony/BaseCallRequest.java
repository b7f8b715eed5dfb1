/*
 * Serializable base for call requests, so a request can travel as an Intent extra.
 */
package com.beltetia.telephony;

import android.app.Activity;

import java.io.Serializable;

//这个类主要是抽象各种类型的拨号请求参数比如：一次网络打电话需要的参数和直接传一个电话号码能直接打的电话
public abstract class BaseCallRequest implements Serializable {
    public abstract void makeCall(Activity act);
}
