/*
 * Forwards a plugin's API request to the host's HTTP task machinery. call parses the envelope,
 * maps the host type name, copies the top-level entries of paramString into a parameter map and
 * starts a BaseTask with them. It returns an OK envelope with empty data at once. The real outcome
 * arrives later through the callback, either as the result's JSON text or as an ERR_COMMUNICATION
 * envelope.
 */
package com.solnorix.host.impl;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solnorix.host.HostService;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.proxy.host.HostProvider;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * "WlqqApiService": runs a back-end API call for a plugin through the host's network stack.
 * Action 0 takes the envelope {"hostType","serviceAPIUrl","paramString":{...}} and answers
 * asynchronously with the call's data (JSON text) in an OK envelope, or an error envelope.
 */
public class WlqqApiServiceImpl implements HostServiceImpl.Service {

    private static final int ACTION_REQUEST = 0;

    @Override
    public String call(int action, String data, final HostService.Callback callback) throws Exception {
        if (action != ACTION_REQUEST) {
            return HostServiceImpl.responseErrorOperationNotFound("WlqqApiService", action);
        }

        // Only malformed JSON counts as an illegal argument; missing fields come through as empty
        // strings, so a missing serviceAPIUrl is passed on as "".
        JSONObject envelope;
        try {
            envelope = new JSONObject(data);
        } catch (Exception e) {
            return HostServiceImpl.responseErrorIllegalArgument("WlqqApiService", action, e.toString());
        }
        final String apiUrl = envelope.optString("serviceAPIUrl");
        final HostProvider.HostType hostType = parseHostType(envelope.optString("hostType"));

        // Values keep their org.json types, so a nested object stays a JSONObject; an absent or
        // non-object paramString sends no params.
        Map<String, Object> params = new HashMap<>();
        JSONObject paramString = envelope.optJSONObject("paramString");
        if (paramString != null) {
            Iterator<String> keys = paramString.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, paramString.opt(key));
            }
        }

        new BaseTask<JsonElement>() {
            @Override
            public Type getResultType() {
                return new TypeToken<JsonElement>() {
                }.getType();
            }

            @Override
            protected HostProvider.HostType getHostType() {
                return hostType;
            }

            @Override
            public String getRemoteServiceAPIUrl() {
                return apiUrl;
            }

            // Reports the task as silent; the plugin learns of failures through the onError
            // overrides below.
            @Override
            public boolean isSilent() {
                return true;
            }

            @Override
            protected void onSucceed(JsonElement result) {
                super.onSucceed(result);
                // A null result gives empty data; otherwise the element's JSON text, e.g. an array
                // result [1,2] becomes "[1,2]".
                reply(callback, HostServiceImpl.responseOk(result == null ? "" : result.toString()));
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                super.onError(errorCode);
                // The message is "code:message", or just "error" when no ErrorCode is given.
                reply(callback, HostServiceImpl.responseError(HostService.Response.ERR_COMMUNICATION.status,
                        errorCode == null ? "error" : errorCode.getCode() + ":" + errorCode.getMessage()));
            }

            @Override
            protected void onError(TaskResult.Status status) {
                super.onError(status);
                reply(callback, HostServiceImpl.responseError(HostService.Response.ERR_COMMUNICATION.status,
                        String.valueOf(status)));
            }
        }.execute(new HttpTask(params));

        // This return only confirms the request was started; the data comes through the callback.
        return HostServiceImpl.responseOkWithEmptyData();
    }

    /**
     * A type the host doesn't know goes to the main API host.
     */
    private static HostProvider.HostType parseHostType(String name) {
        // Matching is exact and case-sensitive, so "sso", "" or a missing hostType all fall
        // through to HOST.
        if ("SSO".equals(name)) {
            return HostProvider.HostType.SSO;
        } else if ("UC".equals(name)) {
            return HostProvider.HostType.UC;
        } else if ("LPS".equals(name)) {
            return HostProvider.HostType.LPS;
        } else if ("APP_STORE".equals(name)) {
            return HostProvider.HostType.APP_STORE;
        } else if ("COUPON".equals(name)) {
            return HostProvider.HostType.COUPON;
        } else if ("SMS".equals(name)) {
            return HostProvider.HostType.SMS;
        } else if ("ADV".equals(name)) {
            // ad tasks name this type; their own fixed "host" field is not used
            return HostProvider.HostType.ADV;
        }
        return HostProvider.HostType.HOST;
    }

    /**
     * The response is dropped when the plugin passed no callback.
     */
    private static void reply(HostService.Callback callback, String response) {
        if (callback != null) {
            callback.onData(response);
        }
    }
}
