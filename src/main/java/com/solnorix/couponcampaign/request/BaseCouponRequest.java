/*
 * Shared base for the coupon requests. It routes requests to the COUPON host and takes the
 * progress-dialog choice from the constructor. It forwards every outcome to the single callback.
 * On success the base handling runs before the callback; on errors the callback runs first.
 */
package com.solnorix.couponcampaign.request;

import android.app.Activity;

import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.proxy.host.HostProvider;

abstract class BaseCouponRequest<T> extends BaseTask<T> {
    private boolean showProgress;
    protected ResponseCallback<T> callback;

    public BaseCouponRequest(ResponseCallback<T> callback) {
        // Requests built this way have no activity and never show a progress dialog.
        this(null, false, callback);
    }

    public BaseCouponRequest(Activity activity, boolean showProgress, ResponseCallback<T> callback) {
        super(activity);
        this.callback = callback;
        this.showProgress = showProgress;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.COUPON;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return showProgress;
    }

    @Override
    protected void onSucceed(T data) {
        super.onSucceed(data);
        // Only success data is passed on; the error arguments are used only by the onError
        // overrides.
        callback.onResponse(data);
    }

    @Override
    protected void onError(ErrorCode code) {
        // Error codes and statuses share one callback method, with the unused argument set to
        // null, so callers tell them apart by which one is non-null.
        callback.onError(code, null, null);
        super.onError(code);
    }

    @Override
    protected void onError(TaskResult.Status status) {
        callback.onError(null, status, null);
        super.onError(status);
    }

    @Override
    public String getHost() {
        // The host is looked up through getHostType, so a subclass that overrides the host type
        // also changes the address used.
        return HostProvider.getDefaultHost(getHostType());
    }

}
