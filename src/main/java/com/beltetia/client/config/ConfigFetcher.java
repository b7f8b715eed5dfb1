/*
 * Runs online configuration requests as HTTP tasks and hands back the raw String response, or an
 * error, through a ConfigCallback. request builds a ConfigRequestTask for the api and params and
 * attaches a listener that forwards success and both kinds of error to the callback. It then
 * starts the task with no HttpTask, so the task creates its own. The task targets the APP_STORE
 * host, merges the caller's params into the request, is treated as needing no session, runs
 * silently and reports true for the new encryption path.
 */
package com.beltetia.client.config;

import com.solnorix.apponlineconfig.ConfigCallback;
import com.solnorix.apponlineconfig.ConfigRequester;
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

/**
 * Description : app在线配置功能模块的网络请求任务
 */
public class ConfigFetcher implements ConfigRequester<String> {

    @Override
    public void request(String api, Map<String, Object> params, final ConfigCallback<String> callback) {
        // Each call builds a new task, so concurrent requests do not share a listener or params.
        BaseTask<String> task = new ConfigRequestTask(api, params);
        task.setListener(new TaskListener<String>() {
            @Override
            public void onPreExecute(final BaseTask task) {
                LogUtil.logDebug("onPreExecute");
            }

            @Override
            public void onSucceed(String result) {
                deliverResult(result);
            }

            private void deliverResult(final String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onProgressUpdate(BaseTask task, Object progress) {
                LogUtil.logDebug("onProgressUpdate");
            }

            // Pre-execute, progress and cancellation are only logged; a cancelled request never
            // reaches the callback.
            @Override
            public void onCancelled(BaseTask task) {
                LogUtil.logDebug("onCancelled");
            }

            @Override
            public void onError(TaskResult.Status status) {
                // Status errors carry no code, so the callback gets null for the code and the
                // status enum name as the message.
                callback.onError(null, status.name(), null);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                // Passes the code and message straight through from the ErrorCode, with null for
                // the last argument.
                callback.onError(errorCode.getCode(), errorCode.getMessage(), null);
            }
        });
        // Passing null makes ConfigRequestTask.execute create a fresh HttpTask with an empty
        // parameter map.
        task.execute(null);

    }

    private static class ConfigRequestTask extends BaseTask<String> {

        private final Map<String, Object> params;

        private final String api;

        @Override
        public Type getResultType() {
            // The response is delivered as a raw String, so parsing is left to whoever owns the
            // callback.
            return String.class;
        }

        @Override
        protected HostProvider.HostType getHostType() {
            return HostProvider.HostType.APP_STORE;
        }

        @Override
        public String getRemoteServiceAPIUrl() {
            return api;
        }

        public ConfigRequestTask(String api, Map<String, Object> params) {
            this.params = params;
            this.api = api;
            // Each construction records the api for HTTP reporting and registers it with
            // ApiRegistry, so every new task registers its api again.
            mHttpReportData.api = api;
            ApiRegistry.register(this.api);
        }

        @Override
        public BaseTask<String> execute(HttpTask httpTask) {
            // This covers the null that request passes; an HttpTask passed in is reused, and the
            // params are added on top of what it already holds.
            if (httpTask == null) {
                httpTask = new HttpTask(new HashMap<String, Object>());
            }
            // Null params are skipped, so the request then carries only what the HttpTask already
            // holds; keys that already exist are overwritten by putAll.
            if (params != null) {
                httpTask.getParams().putAll(params);
            }
            return super.execute(httpTask);
        }

        @Override
        public boolean isNoSessionApi(String apiName) {
            return true;
        }

        @Override
        public boolean isSilent() {
            // Returns true, marking the task as silent.
            return true;
        }

        @Override
        public boolean isNewEncrypt(String api) {
            return true;
        }

    }

}
