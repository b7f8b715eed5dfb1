/*
 * Deprecated upload of a vehicle image with both encryption switches off and no progress dialog of
 * its own. It keeps a caller-supplied dialog and two public counters in fields, and counts each
 * ready result.
 */
package com.beltetia.client.task2;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solnorix.httptask.task.TaskResult;

import java.lang.reflect.Type;

/**
 * @deprecated 废弃
 */
@Deprecated
public class VehicleImageUploadTask extends LegacyBaseTask<Void> {
    public int resultCount;
    public int retryCount;
    public ProgressDialog progressDialog;

    public VehicleImageUploadTask(Activity activity, ProgressDialog progressDialog) {
        super(activity);
        this.progressDialog = progressDialog;
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public boolean isNewEncrypt(String body) {
        return false;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/vehicleuser/upload-image.do";
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected void onResultReady(TaskResult<Void> taskResult) {
        super.onResultReady(taskResult);
        // The count is raised after the listener has been notified, so a listener reading
        // resultCount sees the value from before this result.
        resultCount++;
    }

}
