/*
 * Request for the list of coupon campaigns of one type and scene for the signed-in user. The
 * constructor fills the parameter map, and execute copies it into the HTTP task before running it
 * through BaseCouponRequest. The response is parsed as a list of campaigns.
 */
package com.solnorix.couponcampaign.request;

import android.support.v4.util.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.solnorix.couponcampaign.model.CouponCampaign;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.login.SessionManager;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class CampaignListRequest extends BaseCouponRequest<List<CouponCampaign>> {
    private Map<String, Object> params = new ArrayMap<>();

    public CampaignListRequest(int type, int scene, ResponseCallback<List<CouponCampaign>> callback) {
        super(callback);
        params.put("type", type);
        params.put("scene", scene);
        // The user id is read from the current session when the request is built, so a session
        // with a user must already exist at that point.
        params.put("userId", SessionManager.getInstance().getSession().getUser().getId());
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/query-all-actionines";
    }

    @Override
    public BaseTask<List<CouponCampaign>> execute(HttpTask task) {
        if(task == null){
            // A null task gets an empty map, and the request's parameters are then added the same
            // way as for a supplied task.
            task = new HttpTask(new ArrayMap<String, Object>());
        }
        // putAll makes type, scene and userId overwrite any entries of the same name already in
        // the task.
        task.getParams().putAll(params);
        return super.execute(task);
    }

    @Override
    public Type getResultType() {
        // TypeToken keeps the full List<CouponCampaign> type for parsing.
        return new TypeToken<List<CouponCampaign>>() {}.getType();
    }
}
