/*
 * Network call request that carries several candidate numbers and lets the user choose one.
 * makeCall sends the user to DefaultCallerSettingActivity when no "DefaultCaller" preference is
 * stored, otherwise to ChooseCalledActivity when numbers exist. That screen then calls
 * selectNumberAndCall, which builds a SingleNetCallRequest for the chosen number with this
 * request's shared fields and starts it.
 */
package com.beltetia.telephony;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solnorix.android.bean.Phone;
import com.beltetia.client.app.AppPreferences;

import java.util.ArrayList;

//这个类主要自定义一次需要挑选拨打的号码，然后网络拨打电话的拨打详情
public class MultiNetCallRequest extends BaseNetCallRequest {

    public ArrayList<Phone> phoneNumberList;


    /**
     * Start call.
     */
    @Override
    public void makeCall(Activity activity) {
        String defaultcaller = AppPreferences.getString2("DefaultCaller", "");
        if (TextUtils.isEmpty(defaultcaller)) {
            Intent intent = new Intent(activity, DefaultCallerSettingActivity.class);
            intent.putExtra("extra_key_call_request", this);
            activity.startActivity(intent);
        } else if (phoneNumberList != null && !phoneNumberList.isEmpty()) {
            Intent intent = new Intent(activity, ChooseCalledActivity.class);
            intent.putExtra("extra_key_call_request", this);
            activity.startActivity(intent);
        }
    }


    public void selectNumberAndCall(int selectedIndex, Activity activity) {
        SingleNetCallRequest request = new SingleNetCallRequest();
        // selectedIndex must be a valid position in phoneNumberList, or get throws.
        request.phone = phoneNumberList.get(selectedIndex);
        request.domainId = this.domainId;
        request.userId = this.userId;
        request.sourceType = this.sourceType;
        request.callBackApiUrl = this.callBackApiUrl;
        request.hostTypeName = this.hostTypeName;
        request.params = this.params;

        // Start call for single phone
        request.makeCall(activity);
    }
}
