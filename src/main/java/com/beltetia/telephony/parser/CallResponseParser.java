/*
 * Singleton JsonParser that turns a callback response body into a CallResponse holding a charge
 * message, a success message and a need-charge flag.
 */
package com.beltetia.telephony.parser;

import com.solnorix.android.bean.CallResponse;
import com.solnorix.model.json.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CallResponseParser implements JsonParser {
    private static final CallResponseParser INSTANCE = new CallResponseParser();

    @Override
    public Object parse(String response) throws JSONException {
        return parseCallResponse(response);
    }

    public static CallResponseParser getInstance() {
        return INSTANCE;
    }

    public CallResponse parseCallResponse(String response) throws JSONException {
        // Throws JSONException if the body is not a JSON object. Missing keys give empty strings
        // and false instead of errors.
        final JSONObject jObj = new JSONObject(response);
        CallResponse callResponse = new CallResponse();
        callResponse.setChargeMsg(jObj.optString("chargeMsg"));
        callResponse.setSuccessMsg(jObj.optString("successMsg"));
        callResponse.setNeedCharge(jObj.optBoolean("needCharge"));
        return callResponse;
    }
}
