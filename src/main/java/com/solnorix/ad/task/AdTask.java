/*
 * Fetches the ads for one position through the host service and hands the parsed list to a
 * listener. start collects the request fields into a map. request turns that map into a JSON
 * envelope with getParams and sends it to the "hostService" service. The service's callback starts
 * ParseTask, which parses the reply in the background and then calls onSuccess or onError.
 * Subclasses change the endpoint and the envelope by overriding getRemoteServiceAPIUrl and
 * getParams.
 */
package com.solnorix.ad.task;

import android.graphics.Point;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.ad.listener.AdTaskListener;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.ad.mode.Event;
import com.solnorix.host.HostService;
import com.solnorix.model.ModelParser;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.AppEnvironment;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdTask {

    public  AdTask(boolean isDebug){
        mIsDebug = isDebug;
    }

    /**
     * Picks the host from the app environment: production and test each have their own host, and
     * any other environment uses the dev host.
     */
    protected String getHost() {
        String host;
        AppEnvironment.Environment environment = AppEnvironment.getEnvironment();
        if (environment == AppEnvironment.Environment.PRODUCTION) {
            host = "http://ad.service.example";
        } else if (environment == AppEnvironment.Environment.TEST) {
            host = "http://ad.test.service.example";
        } else {
            host = "http://dev.ad.service.example";
        }
        return host;
    }

    public enum  AdTaskStatus{
        IDLE,
        ONGOING,
        FAIL,
        SUCCESS
    }

    private boolean mIsDebug = false;

    private AdTaskListener mListener;

    /**
     * Starts at IDLE and is written only through setAdTaskStatus; nothing in this class moves it
     * on by itself.
     */
    private AdTaskStatus mAdTaskStatus = AdTaskStatus.IDLE;

    protected String getRemoteServiceAPIUrl() {
        return "/mobile/ad/get-all-ads.do";
    }

    public void start(AdPosition adPosition, String appClientId,
                      List<Event> recommendList) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ats", adPosition.mPositionId);
        params.put("appClientId", appClientId);

        Point point = DisplayUtils.getScreenSize(AppContext.getContext());
        int x = point.x;
        int y = point.y;

        params.put("width", x);
        params.put("height", y);

        if (!CollectionUtils.isEmpty(recommendList)) {
            params.put("visitSummary", getEventParams(recommendList));
        }
        // A region id of 0 is sent as -1, so 0 becomes -1 and 5 stays 5.
        params.put("regionId", adPosition.mRegionId == 0 ? -1 : adPosition.mRegionId);
        request(params);
    }

    /**
     * Joins the events as advId$viewCount$clickCount, separated by commas. For example, events
     * (7,3,1) and (9,0,0) give "7$3$1,9$0$0". A null or empty list gives "". The length > 1 check
     * works as a separator test because any single entry already contains two "$".
     */
    public String getEventParams(List<Event> events) {
        StringBuilder stringBuilder = new StringBuilder();
        if (null != events) {
            for (Event event : events) {
                if (stringBuilder.length() > 1) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(event.advId + "$" + String.valueOf
                        (event.viewCount) + "$" + String.valueOf
                        (event.clickCount));
            }
        }
       return stringBuilder.toString();
    }

    public void setListener(AdTaskListener listener) {
        mListener = listener;
    }

    protected String getDispatchApi() {
        return "/v2.0/mobile/dispatch.do";
    }

    /**
     * Nests the request fields under paramString, beside host, hostType, endpoint and dispatch
     * path. If any put throws, it returns null, and request reports that as an error.
     */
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

            jsonParams.put("flags", 247);

            paramsString = jsonParams.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsString;
    }

    /**
     * An empty params string, a missing service or MethodNotFoundException each call onError right
     * away. On success, the result arrives later through the callback.
     */
    protected void request(HashMap<String, Object> params) {
        String paramsString = getParams(params);

        if (TextUtils.isEmpty(paramsString)) {
            onError();
        } else {
            IService service = CommunicationServiceManager.getService("hostService");
            if (null != service) {
                try {
                    service.call("hostServiceMethod", "WlqqApiService", 0, paramsString, new HostService.Callback() {

                        @Override
                        public void onData(String output) {
                            // Parsing runs in an AsyncTask so the JSON work stays off the calling
                            // thread, and the listener callbacks run in onPostExecute.
                            new ParseTask().execute(output);
                        }
                    });
                } catch (MethodNotFoundException e) {
                    e.printStackTrace();
                    onError();
                }
            } else {
                onError();
            }
        }
    }

    /**
     * status, msg and data come from the reply JSON. data is itself a JSON string that holds the
     * ad list. isOk and mAdContents are filled in by ParseTask, not by the reply.
     */
    public class RespModel implements Serializable {
        public int status;
        public boolean isOk;
        public String msg;
        public String data;
        public List<AdContent> mAdContents;
    }

    class ParseTask extends AsyncTask<String, Void, RespModel> {

        @Override
        protected RespModel doInBackground(String... params) {
            String remoteContent = params[0];
            LogUtil.logInfo("request", "" + remoteContent);
            RespModel respModel;
            try {
                respModel = ModelParser.getInstance().fromJson(remoteContent, RespModel.class);
                // A null parse result is treated as a failure.
                if (null == respModel) {
                    respModel = new RespModel();
                    respModel.isOk = false;
                } else {
                    // Only status 0 counts as success. data is then parsed a second time with a
                    // TypeToken so the list keeps its AdContent element type. An exception in
                    // either parse falls into the catch block and also yields isOk false.
                    switch (respModel.status) {
                        case 0:
                            Type type = new TypeToken<List<AdContent>>() {}.getType();
                            List<AdContent> adContents = ModelParser.getInstance().fromJson(respModel.data, type);
                            respModel.isOk = true;
                            respModel.mAdContents = adContents;
                            break;
                        default:
                            respModel.isOk = false;
                            break;
                    }
                }
            } catch (Exception e) {
                respModel = new RespModel();
                respModel.isOk = false;
            }
            return respModel;
        }

        @Override
        protected void onPostExecute(RespModel respModel) {
            // respModel is never null here, because every path in doInBackground assigns one.
            if (respModel.isOk) {
                AdTask.this.onSuccess(respModel.mAdContents);
            } else {
                AdTask.this.onError();
            }
        }
    }

    /**
     * With no listener set, the result is dropped.
     */
    public void onSuccess(List<AdContent> adContents) {
        if (null != mListener) {
            mListener.onSuccess(adContents);
        }
    }

    public void onError() {
        if (null != mListener) {
            mListener.onError();
        }
    }

    public AdTaskStatus getAdTaskStatus() {
        return mAdTaskStatus;
    }

    public void setAdTaskStatus(AdTaskStatus adTaskStatus) {
        this.mAdTaskStatus = adTaskStatus;
    }
}
