/*
 * Fetches an update record from the app-store host for the client update library and passes the
 * raw string response to its RequestCallback. request wraps the parameters in a private BaseTask,
 * attaches a listener that turns success into onSuccess and either kind of error into onError,
 * then starts the task. The task merges the parameters into its HTTP request and targets a fixed
 * path, which is registered once when the class loads.
 */
package com.beltetia.client.update;

import com.solnorix.clientupdate2.download.RequestCallback;
import com.solnorix.clientupdate2.download.RequestHandler;
import com.solnorix.httptask.ApiRegistry;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskListener;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UpdateRecordLoader implements RequestHandler<String> {

    @Override
    public void request(Map<String, Object> params, final RequestCallback<String> callback) {
        UpdateRecordTask task = new UpdateRecordTask(params);
        task.setListener(new TaskListener() {
            @Override
            public void onPreExecute(BaseTask task) {
                LogUtil.logDebug("onPreExecute");
            }

            @Override
            public void onSucceed(Object result) {
                // getResultType returns String.class, and this cast relies on that.
                deliver((String) result);
            }

            public void deliver(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onProgressUpdate(BaseTask task, Object t) {
                LogUtil.logDebug("onPreExecute");
            }

            // Cancellation is only logged, so the callback receives neither a success nor an
            // error.
            @Override
            public void onCancelled(BaseTask task) {
                LogUtil.logDebug("onPreExecute");
            }

            // Error codes pass their code and message; the status errors below have no code, so
            // they send null with the status name as the message.
            @Override
            public void onError(ErrorCode code) {
                callback.onError(code.getCode(), code.getMessage(), null);
            }

            @Override
            public void onError(TaskResult.Status status) {
                callback.onError(null, status.name(), null);
            }
        });
        // Passing null makes execute build a fresh HttpTask with an empty parameter map.
        task.execute(null);
    }

    private static class UpdateRecordTask extends BaseTask<String> {

        private static final String UPDATE_RECORD_API = "/appstore/get-update-record.do";

        private final Map<String, Object> params;

        static {
            // Runs once, when the task class is first loaded, so the path is registered before any
            // request.
            ApiRegistry.register(UPDATE_RECORD_API);
        }


        public UpdateRecordTask(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        public Type getResultType() {
            return String.class;
        }

        @Override
        protected HostProvider.HostType getHostType() {
            return HostProvider.HostType.APP_STORE;
        }

        @Override
        public String getRemoteServiceAPIUrl() {
            return UPDATE_RECORD_API;
        }

        @Override
        public BaseTask<String> execute(HttpTask httpTask) {
            // Parameters are copied in with putAll, so the same key in params overwrites a key
            // already set on a supplied HttpTask; a null map adds nothing.
            HttpTask task = null != httpTask ? httpTask : new HttpTask(new HashMap<String, Object>());
            if (null != params) {
                task.getParams().putAll(params);
            }
            return super.execute(task);
        }

        @Override
        public boolean isNoSessionApi(String url) {
            return true;
        }

        @Override
        public boolean isSilent() {
            return true;
        }
    }
}
