/*
 * Answers the plugin framework's status requests by running a PluginStatusTask with the given
 * parameters as an HTTP task and turning its listener callbacks into the framework's
 * RequestCallback. Success hands the result list on as is, and cancellation and both kinds of
 * error become onFailure with a code and message; the pre-execute and progress callbacks only
 * write debug logs.
 */
package com.beltetia.client.plugins;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskListener;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.plugin.sdk.apkmanager.request.RequestCallback;
import com.solnorix.plugin.sdk.apkmanager.request.Requester;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.StatusInfo;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.plugins.task.PluginStatusTask;

import java.util.List;
import java.util.Map;

public class PluginStatusProvider implements Requester<List<StatusInfo>> {
    @Override
    public void request(Map<String, Object> params, final RequestCallback<List<StatusInfo>> callback) {
        PluginStatusTask pluginStatusTask = new PluginStatusTask();
        pluginStatusTask.execute(new HttpTask(params));
        pluginStatusTask.setListener(new TaskListener() {
            @Override
            public void onSucceed(Object result) {
                // The task result is cast unchecked to List<StatusInfo>, so its element type
                // depends on what PluginStatusTask produces.
                deliverStatuses((List<StatusInfo>) result);
            }

            @Override
            public void onPreExecute(BaseTask task) {
                LogUtil.logDebug("onPreExecute");
            }

            // Not part of TaskListener; a local helper that keeps the callback call in one place.
            public void deliverStatuses(List<StatusInfo> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onProgressUpdate(BaseTask task, Object progress) {
                LogUtil.logDebug("onPreExecute");
            }

            @Override
            public void onCancelled(BaseTask task) {
                // Cancellation has no error code, so it is reported with a null code and the fixed
                // message "user_cancelled".
                callback.onFailure(null, "user_cancelled", null);
            }

            @Override
            public void onError(TaskResult.Status status) {
                // A non-success task status is reported by its enum constant name as the message,
                // with a null code.
                callback.onFailure(null, status.name(), null);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                // Network or server errors keep both their ErrorCode code and message in the
                // failure report.
                callback.onFailure(errorCode.getCode(), errorCode.getMessage(), null);
            }
        });
    }
}
