/*
 * Requests the ad list from the anonymous ad endpoint. It reuses AdTask's request, parsing and
 * listener flow, and overrides only the endpoint path, the start entry point and the JSON
 * envelope. That envelope matches the parent's field for field except for the flags value.
 */
package com.solnorix.ad.task;

import com.solnorix.ad.mode.AdPosition;

import java.util.Map;

import org.json.JSONObject;

public class AdNoSessionTask extends AdTask {

    public AdNoSessionTask(boolean isDebug){
        super(isDebug);
    }

    @Override
    protected String getRemoteServiceAPIUrl() {
        return "/mobile/anonymous/ad/list";
    }

    /**
     * Passes no event list, so the request never carries a visitSummary entry.
     */
    public void start(AdPosition adPosition, String appClientId) {
        super.start(adPosition, appClientId, null);
    }

    @Override
    protected String getParams(Map<String, Object> params) {
        String paramsString = null;
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("host", getHost());
            jsonParams.put("hostType", "ADV");
            jsonParams.put("serviceAPIUrl", getRemoteServiceAPIUrl());
            jsonParams.put("dispatchApi", getDispatchApi());

            JSONObject jsonParamString = new JSONObject();
            if (null != params) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsonParamString.put(entry.getKey(), entry.getValue());
                }
            }
            jsonParams.put("paramString", jsonParamString);
            // This flags value is the only difference from AdTask.getParams, which sends 247.
            jsonParams.put("flags", 251);

            paramsString = jsonParams.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsString;
    }
}
