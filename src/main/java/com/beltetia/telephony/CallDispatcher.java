/*
 * Turns a user, a domain and a list of phones into a call request and starts it from the given
 * Activity. The three public entry points differ only in which optional fields they pass: none, a
 * source type, or a callback URL with a host type name and extra parameters. Each one returns
 * early when the phone list is null or empty. Otherwise createRequest builds a MultiNetCallRequest
 * with those fields, and makeCall is invoked on it.
 */
package com.beltetia.telephony;

import android.app.Activity;

import com.solnorix.android.bean.Phone;

import java.util.ArrayList;
import java.util.HashMap;

public final class CallDispatcher {

    public static void dispatchCall(long userId, int domainId, ArrayList<Phone> phoneNumberList,
                                    Activity activity) {
        if (!hasPhones(phoneNumberList)) {
            return;
        }
        BaseCallRequest request = createRequest(userId, domainId, phoneNumberList, null, null, null, null);
        if (request != null) request.makeCall(activity);
    }

    public static void dispatchCallWithSource(long userId, int domainId, ArrayList<Phone> phoneNumberList,
                                              Activity activity, String sourceType) {
        if (!hasPhones(phoneNumberList)) {
            return;
        }
        BaseCallRequest request = createRequest(userId, domainId, phoneNumberList, null, null, null, sourceType);
        if (request != null) request.makeCall(activity);
    }

    public static void dispatchCallWithParams(long userId, int domainId, ArrayList<Phone> phoneNumberList,
                                              Activity activity, String callBackApiUrl, String hostTypeName, HashMap<String, Object> params) {
        if (!hasPhones(phoneNumberList)) {
            return;
        }
        BaseCallRequest request = createRequest(userId, domainId, phoneNumberList, callBackApiUrl, hostTypeName, params, null);
        if (request != null) request.makeCall(activity);
    }


    /**
     * Uses a raw list type so any list can be checked; null and empty both count as having no
     * phones.
     */
    private static boolean hasPhones(ArrayList phones) {
        return phones != null && !phones.isEmpty();
    }

    /**
     * Copies every argument onto a new MultiNetCallRequest. Arguments that a dispatch method
     * passes as null stay null on the request.
     */
    private static BaseCallRequest createRequest(long userId, int domainId, ArrayList<Phone> phoneNumberList, String callBackApiUrl,
                                                 String hostTypeName, HashMap<String, Object> params, String sourceType) {
        MultiNetCallRequest request;


        request = new MultiNetCallRequest();

        request.userId = userId;
        request.domainId = domainId;
        request.phoneNumberList = phoneNumberList;
        request.callBackApiUrl = callBackApiUrl;
        request.sourceType = sourceType;
        request.hostTypeName = hostTypeName;
        request.params = params;
        return request;
    }

}
