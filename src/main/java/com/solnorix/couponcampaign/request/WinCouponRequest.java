/*
 * Request that claims one coupon from a campaign, identified by its id. It can show a progress
 * dialog while running, using the given activity for the message text. On success the server's
 * reply is parsed as a single Coupon and passed through BaseCouponRequest to the callback.
 */
package com.solnorix.couponcampaign.request;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.solnorix.commons.R;
import com.solnorix.couponcampaign.model.Coupon;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WinCouponRequest extends BaseCouponRequest<Coupon> {
    private Map<String, Object> params = new ArrayMap<>();

    public WinCouponRequest(int actionineId, Activity activity, boolean showProgress, ResponseCallback callback) {
        super(activity, showProgress, callback);

        // The campaign id is the only parameter this request sends.
        params.put("actionineId", actionineId);
        this.callback = callback;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/win-coupon";
    }

    @Override
    public BaseTask<Coupon> execute(HttpTask task) {
        if(task == null){
            task = new HttpTask(new HashMap<String, Object>());
        }
        // Entries of the same name in a supplied task are overwritten by this request's id.
        task.getParams().putAll(params);
        return super.execute(task);
    }

    @Override
    public Type getResultType() {
        // The reply is a single object, so a plain class literal is enough for parsing.
        return Coupon.class;
    }

    @Override
    protected String getProgressDialogMessage() {
        // Without an activity there is no context to read the string from, so null is returned.
        return mActivity == null ? null : mActivity.getString(R.string.coupon_retrieve_progress_message);
    }
}
