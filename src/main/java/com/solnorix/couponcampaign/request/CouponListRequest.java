/*
 * Request for the user's coupons, filtered by status, scene and type, with paging values and an
 * optional picture id. The constructor builds the parameter map, and execute merges it into the
 * HTTP task before BaseCouponRequest runs it. The reply is parsed as a list of coupons.
 */
package com.solnorix.couponcampaign.request;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.couponcampaign.model.Coupon;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class CouponListRequest extends BaseCouponRequest<List<Coupon>> {
    private Map<String, Object> params = new ArrayMap<>();

    public CouponListRequest(int pageCount, int preId, int status, int scene, int type, String picId, ResponseCallback<List<Coupon>> callback) {
        super(callback);

        // The numeric values are always sent, including zeros, so the server receives pageCount
        // and preId even when CouponCampaignApi passes 0 for both.
        params.put("pageCount", pageCount);
        params.put("preId", preId);
        params.put("status", status);
        params.put("scene", scene);
        params.put("type", type);
        // An empty or null picId leaves the parameter out instead of sending an empty value.
        if(!TextUtils.isEmpty(picId)) {
            params.put("picId", picId);
        }
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/query-coupons";
    }

    @Override
    public BaseTask<List<Coupon>> execute(HttpTask task) {
        // Without a task an empty map is used, so the request's own values become the only
        // parameters.
        if(task == null){
            task = new HttpTask(new ArrayMap<String, Object>());
        }
        task.getParams().putAll(params);
        return super.execute(task);
    }

    @Override
    public Type getResultType() {
        // The generic list type must come from a TypeToken because erasure removes the element
        // type at runtime.
        return new TypeToken<List<Coupon>>() {}.getType();
    }
}
