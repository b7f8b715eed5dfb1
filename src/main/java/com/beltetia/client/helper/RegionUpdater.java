/*
 * Reads the region update check interval from online configuration and hands it, with a callback,
 * to the region library's update check. For each request the library issues, the callback builds a
 * one-off HTTP task whose URL, host tag, params and flags all come from that request. The task
 * takes the body as a raw string, parses it into the request's response type and returns it
 * through onSuccess, or calls onFailure on error.
 */
package com.beltetia.client.helper;

import android.text.TextUtils;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.crash.CrashReporter;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.model.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.region.RegionCallback;
import com.solnorix.region.RegionRequest;

import java.lang.reflect.Type;

public final class RegionUpdater {

    public static void checkRegionUpdate() {
        String intervalString = AppOnlineConfig.getInstance().getValue("check_region_update_interval");
        // Every branch below assigns interval; the default 12 * 60 * 60 * 1000 is 43,200,000
        // milliseconds.
        long interval = 0L;

        if (TextUtils.isEmpty(intervalString)) {
            // 默认12小时
            interval = 12 * 60 * 60 * 1000L;
        } else {
            try {
                // The online value is taken as a raw count in the same unit. A value that fails to
                // parse is reported, and interval falls back to the 12-hour default.
                interval = Long.parseLong(intervalString);
            } catch (Exception e) {
                CrashReporter.report(e);
                interval = 12 * 60 * 60 * 1000L;
            }
        }

        com.solnorix.region.RegionUpdater.checkUpdate(new RegionCallback() {
            @Override
            public void onResult(final RegionRequest request) {
                // A new task is built per request, so settings from one request never carry over
                // to another.
                BaseTask<String> task = new BaseTask<String>(null) {

                    @Override
                    protected void onSucceed(String result) {
                        super.onSucceed(result);
                        // Parsing happens here because the task's result type is String; a parse
                        // exception is not caught in this method.
                        Object response = JsonParser.getInstance().fromJson(result, request.getResponseType());
                        request.onSuccess(response);
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        request.onFailure();
                    }

                    @Override
                    public String getRemoteServiceAPIUrl() {
                        return request.getUrl();
                    }

                    @Override
                    public boolean isNoSessionApi(String api) {
                        return request.isCacheable();
                    }

                    @Override
                    protected HostProvider.HostType getHostType() {
                        return new HostProvider.HostType(request.getTag());
                    }

                    @Override
                    public int getSilentMode() {
                        // Retryable requests use silent mode 6; others keep the base task's
                        // default.
                        return request.isRetryable() ? 6 : super.getSilentMode();
                    }

                    @Override
                    public boolean isEncrypt() {
                        return request.isBackground();
                    }

                    @Override
                    public boolean isNewEncrypt(String apiUrl) {
                        return request.isSilent();
                    }

                    @Override
                    public Type getResultType() {
                        return String.class;
                    }

                    @Override
                    protected boolean isShowProgressDialog() {
                        return request.isLongRunning();
                    }
                };

                // Execution begins here; results come back through onSucceed or onError above.
                task.execute(new HttpTask(request.getParams()));
            }
        }, interval);
    }
}
