/*
 * Request for the coupons that can be applied in a given scene. The constructor turns its
 * arguments into a parameter map, and execute puts that map into the HTTP task before handing it
 * to BaseCouponRequest. The response is parsed as a list of coupons.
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

public class AvailableCouponRequest extends BaseCouponRequest<List<Coupon>> {
    private Map<String, Object> params = new ArrayMap<>();

    public AvailableCouponRequest(int scene, Map<String, String> priceInfo,
                                  String picId, String extend, ResponseCallback<List<Coupon>> callback) {
        super(callback);
        params.put("scene", scene);

        // Price entries are flattened into one string, with '~' between key and value and '^'
        // between pairs, and the trailing '^' is removed. For example, entries a=1 and b=2 give
        // "a~1^b~2", in the map's own order. An empty or null map adds no priceInfo at all, so the
        // trim never runs on an empty builder.
        if(priceInfo != null && !priceInfo.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for(Map.Entry<String, String> en : priceInfo.entrySet()) {
                builder.append(en.getKey()).append('~').append(en.getValue()).append('^');
            }
            builder.setLength(builder.length() - 1);
            params.put("priceInfo", builder.toString());
        }

        // picId and extend are sent only when non-empty; scene is always sent.
        if(!TextUtils.isEmpty(picId)) {
            params.put("picId", picId);
        }

        if(!TextUtils.isEmpty(extend)) {
            params.put("extend", extend);
        }
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/query-available";
    }

    @Override
    public BaseTask<List<Coupon>> execute(HttpTask task) {
        // With no task, a new one is built from this request's map; with an existing task, these
        // parameters are merged in and replace any keys of the same name.
        if(task == null){
            task = new HttpTask(params);
        } else{
            task.getParams().putAll(params);
        }

        return super.execute(task);
    }

    @Override
    public Type getResultType() {
        // A TypeToken is needed because the generic List<Coupon> type is lost at runtime and
        // cannot be expressed as a plain class literal.
        return new TypeToken<List<Coupon>>() {}.getType();
    }
}
