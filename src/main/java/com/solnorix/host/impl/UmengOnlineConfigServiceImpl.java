/*
 * Answers a plugin's lookup of one online config value. call accepts either a bare key or a JSON
 * object with key and an optional defaultValue, reads the value from AppOnlineConfig and returns
 * it in an OK envelope, passing the same envelope to the callback when one is given.
 */
package com.solnorix.host.impl;

import android.text.TextUtils;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.host.HostService;

import org.json.JSONObject;

/**
 * "UmengOnlineConfigService": lets plugins read the host's online config. Action 0 takes
 * {"key":..., "defaultValue":...} (or the bare key) and answers the value in an OK envelope.
 */
public class UmengOnlineConfigServiceImpl implements HostServiceImpl.Service {

    private static final int ACTION_GET_VALUE = 0;

    @Override
    public String call(int action, String data, HostService.Callback callback) throws Exception {
        if (action != ACTION_GET_VALUE) {
            return HostServiceImpl.responseErrorOperationNotFound("UmengOnlineConfigService", action);
        }
        if (TextUtils.isEmpty(data)) {
            return HostServiceImpl.responseErrorIllegalArgument("UmengOnlineConfigService", action, "key is empty");
        }

        String key = data;
        String defaultValue = null;
        // Only input starting with "{" after trimming is parsed as JSON, so a plain "abc" is used
        // as the key itself; malformed JSON throws out of call.
        if (data.trim().startsWith("{")) {
            JSONObject object = new JSONObject(data);
            key = object.optString("key");
            defaultValue = object.has("defaultValue") ? object.optString("defaultValue") : null;
        }
        // Also catches a JSON object without "key", for which optString gives "".
        if (TextUtils.isEmpty(key)) {
            return HostServiceImpl.responseErrorIllegalArgument("UmengOnlineConfigService", action, "key is empty");
        }
        String value = AppOnlineConfig.getInstance().getValue(key, defaultValue);
        if (callback != null) {
            callback.onData(HostServiceImpl.responseOk(value));
        }
        return HostServiceImpl.responseOk(value);
    }
}
